// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hardware.search;

import ru.softlogic.hardware.lookup.DeviceDescription;
import ru.softlogic.io.serial.SerialParams;
import ru.softlogic.io.serial.SerialPort;

public abstract class BaseSearchable implements Searchable {
    protected static final SerialParams[] NO_SERIAL_PARAMS = new SerialParams[0];

    @Override
    public DeviceDescription search(SerialPort serialPort) throws NotFoundException {
        return _search(serialPort);
    }

    protected abstract DeviceDescription _search(SerialPort serialPort) throws NotFoundException;
}
