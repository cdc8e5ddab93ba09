// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos.terminal;

import ru.softlogic.io.serial.SerialPort;

public abstract class AbstractSerialTerminalApi {
    protected AbstractSerialTerminalApi(SerialPort serialPort) {
    }

    public abstract void configureForSearch();
}
