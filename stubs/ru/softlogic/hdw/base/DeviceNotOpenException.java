// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hdw.base;

public class DeviceNotOpenException extends Exception {
    public DeviceNotOpenException(String message, Throwable cause, long code) {
        super(message + " (code " + code + ")", cause);
    }
}
