/*
 * Creates the pb2b Driver from a set of properties. It rejects null properties, prepares a pb2b
 * subfolder of the given storage, and gives the driver the POS properties and serial port read
 * from those properties. The same device description and a Searchable probe are offered for device
 * lookup.
 */
package ro.minenia.pos.payb2b;

import java.io.File;
import java.util.Properties;

import ru.softlogic.hardware.lookup.DeviceDescription;
import ru.softlogic.hardware.lookup.DeviceFactory;
import ru.softlogic.pos.PosCreatingException;
import ru.softlogic.pos.impl.AbstractImplementationFactory;

public class Factory extends AbstractImplementationFactory implements DeviceFactory {
	/**
	 * Searchable also returns this instance when a probe succeeds.
	 */
	static final DeviceDescription DESCRIPTION = new DeviceDescription(
		"bcm", "pb2b", "PayBank2Bank"
	);

	@Override
	public Driver create(File storage, Properties properties) throws PosCreatingException {
		// A missing properties set fails with IllegalArgumentException, not PosCreatingException.
		if (properties == null) throw new IllegalArgumentException("Properties is null");

		File f = new File(storage, "pb2b");
		prepareStorage(f);

		return new Driver(f, getPosProperties(properties), getSerialPort(properties));
	}

	@Override
	public DeviceDescription getDeviceDescription() {
		return DESCRIPTION;
	}

	@Override
	public ru.softlogic.hardware.search.Searchable createSearchable() {
		return new Searchable();
	}
}
