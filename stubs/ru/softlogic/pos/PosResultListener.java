// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos;

public interface PosResultListener {
    void onSuccess(CardPaymentResult result);

    void onError(ErrorCause cause);

    enum ErrorCause { COMMON_ERROR }
}
