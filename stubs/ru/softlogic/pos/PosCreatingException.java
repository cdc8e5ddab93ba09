// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos;

public class PosCreatingException extends Exception {
    public PosCreatingException(String message) {
        super(message);
    }
}
