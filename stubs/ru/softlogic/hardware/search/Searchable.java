// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hardware.search;

import ru.softlogic.hardware.lookup.DeviceDescription;
import ru.softlogic.io.serial.SerialParams;
import ru.softlogic.io.serial.SerialPort;

public interface Searchable {
    DeviceDescription search(SerialPort serialPort) throws NotFoundException;

    SerialParams[] getSearchParams(int priority);
}
