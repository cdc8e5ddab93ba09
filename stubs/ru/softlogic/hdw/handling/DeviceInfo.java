// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.hdw.handling;

public class DeviceInfo {
    private final short type;
    private final String name;
    private String driver, vendor, info, serial, model, proto;

    public DeviceInfo(short type, String name) {
        this.type = type;
        this.name = name;
    }

    public void setDriver(String driver) { this.driver = driver; }

    public void setVendor(String vendor) { this.vendor = vendor; }

    public void setInfo(String info) { this.info = info; }

    public void setSerial(String serial) { this.serial = serial; }

    public void setModel(String model) { this.model = model; }

    public void setProto(String proto) { this.proto = proto; }

    @Override
    public String toString() {
        return "DeviceInfo[type=" + type + ", name=" + name + ", driver=" + driver + ", vendor=" + vendor
                + ", info=" + info + ", serial=" + serial + ", model=" + model + ", proto=" + proto + "]";
    }
}
