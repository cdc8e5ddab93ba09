// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos;

import ru.softlogic.hdw.handling.DeviceState;

public record PosState(int code) implements DeviceState {
}
