// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos.impl;

import java.io.File;
import java.util.Properties;

import ru.softlogic.io.serial.SerialPort;
import ru.softlogic.pos.PosCreatingException;
import ru.softlogic.pos.PosProperties;
import ru.softlogic.pos.terminal.AbstractSerialPosDriver;

/** The host creates a driver through this, with its storage folder and its "port" property. */
public abstract class AbstractImplementationFactory {
    public abstract AbstractSerialPosDriver create(File storage, Properties properties) throws PosCreatingException;

    protected void prepareStorage(File storage) throws PosCreatingException {
        if (!storage.isDirectory() && !storage.mkdirs()) {
            throw new PosCreatingException("Can't create storage " + storage);
        }
    }

    protected PosProperties getPosProperties(Properties properties) {
        return new PosProperties(properties);
    }

    protected SerialPort getSerialPort(Properties properties) {
        return new SerialPort(properties.getProperty("port"));
    }
}
