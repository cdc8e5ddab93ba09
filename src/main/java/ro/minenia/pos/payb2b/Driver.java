/*
 * Plugs PayBank2BankApi into the serial POS driver base under the name pb2b, builds it on the
 * given serial port, and declares that no events are supported.
 */
package ro.minenia.pos.payb2b;

import java.io.File;

import ru.softlogic.io.serial.SerialPort;
import ru.softlogic.pos.PosProperties;
import ru.softlogic.pos.terminal.AbstractSerialPosDriver;

public final class Driver extends AbstractSerialPosDriver {
	public Driver(File storage, PosProperties properties, SerialPort serialPort) {
		super(storage, "pb2b", properties, new PayBank2BankApi(serialPort));
	}

	@Override
	public boolean isEventsSupported() {
		return false;
	}
}
