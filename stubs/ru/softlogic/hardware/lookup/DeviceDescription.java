// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hardware.lookup;

public record DeviceDescription(String vendor, String name, String title) {
}
