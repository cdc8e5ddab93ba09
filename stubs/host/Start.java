// Stand-in for the kiosk host program's start: loads the driver through Factory and sets it going.
package host;

import java.io.File;
import java.util.Properties;

import ro.minenia.pos.payb2b.Factory;
import ro.minenia.pos.payb2b.StatusHolder;
import ru.softlogic.hardware.search.NotFoundException;
import ru.softlogic.io.serial.SerialPort;
import ru.softlogic.pos.CardPaymentResult;
import ru.softlogic.pos.CashlessOperation;
import ru.softlogic.pos.PosResultListener;
import ru.softlogic.pos.terminal.TerminalApi;
import ru.softlogic.pos.terminal.TerminalApiException;

/** Arguments: the amounts to pay; settings: the P2b2b.* system properties. */
public class Start {
    public static void main(String[] args) throws Exception {
        Factory factory = new Factory();
        System.out.println("Description: " + factory.getDeviceDescription());
        Properties properties = new Properties();
        properties.setProperty("port", "COM1");
        TerminalApi api = factory.create(new File("target"), properties).getTerminalApi();
        try {
            System.out.println("Found: " + factory.createSearchable().search(new SerialPort(properties.getProperty("port"))));
        } catch (NotFoundException e) {
            System.out.println("Search: " + e + ", cause " + e.getCause());
        }
        try {
            api.init();
        } catch (TerminalApiException e) {
            System.out.println("Init: " + e);
        }
        System.out.println("Open: " + api.isOpen());
        System.out.println("State: " + api.getState());
        System.out.println("Device info: " + api.getDeviceInfo());
        PosResultListener listener = new PosResultListener() {
            @Override
            public void onSuccess(CardPaymentResult result) {
                System.out.println("onSuccess: " + result);
            }

            @Override
            public void onError(ErrorCause cause) {
                System.out.println("onError: " + cause);
            }
        };
        for (String amount : args) {
            System.out.println("Paying " + amount);
            try {
                api.processPayment(new CashlessOperation(Double.parseDouble(amount), listener));
            } catch (TerminalApiException e) {
                System.out.println("Payment: " + e);
            }
            System.out.println("StatusHolder: " + StatusHolder.getCurrentPb2bId() + " " + StatusHolder.getCurrentStatus());
        }
        api.close();
    }
}
