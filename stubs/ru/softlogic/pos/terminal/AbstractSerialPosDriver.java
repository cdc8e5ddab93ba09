// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos.terminal;

import java.io.File;

import ru.softlogic.pos.PosProperties;

/** A POS driver as the host holds it; the host reaches the terminal through getTerminalApi(). */
public abstract class AbstractSerialPosDriver {
    private final TerminalApi terminalApi;

    protected AbstractSerialPosDriver(File storage, String name, PosProperties properties, TerminalApi terminalApi) {
        this.terminalApi = terminalApi;
    }

    public abstract boolean isEventsSupported();

    public TerminalApi getTerminalApi() {
        return terminalApi;
    }
}
