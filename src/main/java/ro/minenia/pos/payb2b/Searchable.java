/*
 * Probes for the payment API during device search. A successful ping through open reports the pb2b
 * device description, and any failure reports not found. Only priority 0 offers a serial setting,
 * while the probe's requests go over HTTP.
 */
package ro.minenia.pos.payb2b;

import ru.softlogic.hardware.lookup.DeviceDescription;
import ru.softlogic.hardware.search.BaseSearchable;
import ru.softlogic.hardware.search.NotFoundException;
import ru.softlogic.io.serial.DataBits;
import ru.softlogic.io.serial.Parity;
import ru.softlogic.io.serial.SerialParams;
import ru.softlogic.io.serial.SerialPort;
import ru.softlogic.io.serial.StopBits;

public final class Searchable extends BaseSearchable {
    @Override
    protected DeviceDescription _search(SerialPort serialPort) throws NotFoundException {
        PayBank2BankApi api = new PayBank2BankApi(serialPort);
        api.configureForSearch();
        try {
            api.open();
            // getState catches its own exceptions, so it cannot fail the probe; detection rests on
            // open.
            api.getState();
            return Factory.DESCRIPTION;
        } catch (Exception e) {
            throw new NotFoundException("Not found", e);
        } finally {
            // Runs on both outcomes and only clears the open flag.
            api.close();
        }
    }

    @Override
    public SerialParams[] getSearchParams(int priority) {
        // Priority 0 gives one setting, 115200 baud 8N1; any other priority gives none.
        if (priority == 0)
            return new SerialParams[] {
                new SerialParams(115200, DataBits.Eight, StopBits.One, Parity.None)
            };
        else
            return NO_SERIAL_PARAMS;
    }
}
