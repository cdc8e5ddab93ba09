// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.io.serial;

public record SerialPort(String name) {
}
