// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hardware.lookup;

import ru.softlogic.hardware.search.Searchable;

public interface DeviceFactory {
    DeviceDescription getDeviceDescription();

    Searchable createSearchable();
}
