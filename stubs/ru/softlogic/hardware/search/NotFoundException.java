// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hardware.search;

public class NotFoundException extends Exception {
    public NotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
