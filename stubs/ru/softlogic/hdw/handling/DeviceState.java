// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hdw.handling;

public interface DeviceState {
}
