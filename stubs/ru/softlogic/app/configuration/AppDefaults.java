// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.app.configuration;

/** Settings come from Java system properties, so a run sets them with -D. */
public final class AppDefaults {
    private static final AppDefaults INSTANCE = new AppDefaults();

    public static AppDefaults getInstance() {
        return INSTANCE;
    }

    public String getProperty(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
