// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos.terminal;

import ru.softlogic.io.serial.SerialPort;

public abstract class AbstractSerialTerminalApi {
    protected final SerialPort serialPort;

    protected AbstractSerialTerminalApi(SerialPort serialPort) {
        this.serialPort = serialPort;
    }

    public abstract void configureForSearch();
}
