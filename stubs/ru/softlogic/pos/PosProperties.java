// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos;

import java.util.Properties;

public record PosProperties(Properties properties) {
}
