// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos;

import java.util.Date;

public record CardPaymentResult(String terminal, String pan, String cardName, int cardType, String authCode,
        String merchant, String refNum, Date txnDate, int docNum, String receipt, long duration) {
}
