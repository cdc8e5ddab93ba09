// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hdw.base;

import ru.softlogic.hdw.handling.DeviceInfo;
import ru.softlogic.hdw.handling.DeviceState;

public interface DeviceApi {
    void open() throws DeviceNotOpenException;

    boolean isOpen();

    void close();

    DeviceState getState();

    DeviceInfo getDeviceInfo();
}
