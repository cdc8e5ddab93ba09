// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos.terminal;

public class TerminalApiException extends Exception {
    public TerminalApiException(String message) {
        super(message);
    }

    public TerminalApiException(Throwable cause) {
        super(cause);
    }
}
