// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos.terminal;

import ru.softlogic.hdw.base.DeviceApi;
import ru.softlogic.pos.CashlessOperation;

public interface TerminalApi extends DeviceApi {
    void init() throws TerminalApiException;

    void processPayment(CashlessOperation operation) throws TerminalApiException;

    BreakApi getBreakApi();

    BusinessDayApi getBusinessDayApi();

    interface BreakApi {
    }

    interface BusinessDayApi {
    }
}
