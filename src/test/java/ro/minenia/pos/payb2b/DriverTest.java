/*
 * Runs the driver the way the host does, through Factory and then the Driver's TerminalApi,
 * against one in-memory server shared by the whole class. The server is started on a free port,
 * and the P2b2b.* system properties point the driver at it. Each test gets a new TerminalApi. The
 * static server, the StatusHolder statics and the system properties are shared by all tests. Tests
 * that stop the server rebuild it on the same port in a finally block, because the base URL
 * property is fixed to that port.
 */
package ro.minenia.pos.payb2b;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.softlogic.hardware.search.NotFoundException;
import ru.softlogic.io.serial.DataBits;
import ru.softlogic.io.serial.Parity;
import ru.softlogic.io.serial.SerialParams;
import ru.softlogic.io.serial.SerialPort;
import ru.softlogic.io.serial.StopBits;
import ru.softlogic.pos.CardPaymentResult;
import ru.softlogic.pos.CashlessOperation;
import ru.softlogic.pos.PosResultListener;
import ru.softlogic.pos.PosState;
import ru.softlogic.pos.terminal.TerminalApi;
import ru.softlogic.pos.terminal.TerminalApiException;
import server.PayBank2BankServer;

/** The driver's jobs as the host runs them: Factory, then the Driver's TerminalApi, against the server stand-in. */
class DriverTest {
    /**
     * Static and shared by all tests; Factory.create makes a "pb2b" folder inside it, as the first
     * test checks.
     */
    @TempDir
    static File storage;
    static PayBank2BankServer server;
    static int port;
    TerminalApi api;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; the next line reads it back so that restarts can
        // bind the same one.
        server = newServer(0);
        port = server.getPort();
        // Connection reads these once, when it is first loaded
        System.setProperty("P2b2b.baseUrl", "http://127.0.0.1:" + port);
        System.setProperty("P2b2b.apiKey", "test-api-key");
        System.setProperty("P2b2b.clientKey", "test-client");
        System.setProperty("P2b2b.clientSecret", "test-secret");
    }

    private static PayBank2BankServer newServer(int port) throws Exception {
        // Keys match the P2b2b.* properties set above. With a balance of 50, a 12.5 payment is
        // covered and a 1000 payment is not. An initiated payment lowers the balance for later
        // tests on the same instance, for example 50 - 12.5 = 37.5.
        return new PayBank2BankServer(port, "test-api-key", "test-client", "test-secret", "Test Client", 50);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @BeforeEach
    void createDriver() throws Exception {
        // A new driver for each test, so the open state left by one test never reaches another;
        // the payment tests never call init.
        api = new Factory().create(storage, properties()).getTerminalApi();
    }

    private static Properties properties() {
        Properties properties = new Properties();
        // The factory takes the serial port name from the "port" property.
        properties.setProperty("port", "COM1");
        return properties;
    }

    @Test
    void createMakesTheStorageFolderAndRefusesNullProperties() throws Exception {
        assertInstanceOf(Driver.class, new Factory().create(storage, properties()));
        assertTrue(new File(storage, "pb2b").isDirectory());
        // Null properties are refused with IllegalArgumentException rather than a host exception.
        assertThrows(IllegalArgumentException.class, () -> new Factory().create(storage, null));
    }

    @Test
    void searchFindsTheDeviceAndOffersOnlyPriorityZeroParams() throws Exception {
        ru.softlogic.hardware.search.Searchable searchable = new Factory().createSearchable();
        // assertSame: the search returns the factory's own description instance, and only while
        // the server answers.
        assertSame(new Factory().getDeviceDescription(), searchable.search(new SerialPort("COM1")));
        // Only priority 0 offers a setting (115200 baud, 8N1); every other priority gets an empty
        // array.
        assertArrayEquals(new SerialParams[] {new SerialParams(115200, DataBits.Eight, StopBits.One, Parity.None)},
                searchable.getSearchParams(0));
        assertEquals(0, searchable.getSearchParams(1).length);
    }

    @Test
    void initOpensAndStateAndInfoComeFromThePing() throws Exception {
        assertFalse(api.isOpen());
        api.init();
        assertTrue(api.isOpen());
        // A state of code 0 follows a successful ping; with the server down the code is -2
        // instead.
        assertEquals(new PosState(0), api.getState());
        String info = api.getDeviceInfo().toString();
        assertTrue(info.contains("serial=123456") && info.contains("model=web"), info);
        api.close();
        assertFalse(api.isOpen());
    }

    @Test
    void withTheServerDownNothingIsFoundOrOpened() throws Exception {
        // Stopping the server leaves the port closed, so the ping fails both in search and in
        // init.
        server.stop();
        try {
            assertThrows(NotFoundException.class, () -> new Factory().createSearchable().search(new SerialPort("COM1")));
            assertThrows(TerminalApiException.class, api::init);
            assertFalse(api.isOpen());
            assertEquals(new PosState(-2), api.getState());
            String info = api.getDeviceInfo().toString();
            // Without a ping answer the device info still exists, but its serial and model stay
            // null.
            assertTrue(info.contains("serial=null") && info.contains("model=null"), info);
        } finally {
            // The server is rebuilt on the old port because the driver's base URL still names it.
            server = newServer(port);
        }
    }

    @Test
    void aServerThatStopsAnsweringEndsThePaymentWithAnError() throws Exception {
        server.stop();
        // Takes connections and never answers them
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            Recorder listener = new Recorder();
            // The timeout runs the call in another thread and aborts it after 40 s. The driver
            // must give up sooner, call onError once and then throw.
            assertTimeoutPreemptively(Duration.ofSeconds(40), () -> assertThrows(TerminalApiException.class,
                    () -> api.processPayment(new CashlessOperation(5, listener))));
            assertEquals(List.of(PosResultListener.ErrorCause.COMMON_ERROR), listener.calls);
        } finally {
            server = newServer(port);
        }
    }

    @Test
    void coveredAmountReachesOnSuccessWithThePaymentIdAsReference() throws Exception {
        Recorder listener = new Recorder();
        // 12.5 is within the balance of 50, so polling ends in INITIATED. When processPayment
        // returns, the listener has exactly one call, and it is a CardPaymentResult.
        api.processPayment(new CashlessOperation(12.5, listener));
        assertEquals(1, listener.calls.size());
        CardPaymentResult result = (CardPaymentResult) listener.calls.get(0);
        // StatusHolder keeps the id and status of the last payment, and the result's reference
        // number is that id.
        assertFalse(StatusHolder.getCurrentPb2bId().isEmpty());
        assertEquals(StatusHolder.getCurrentPb2bId(), result.refNum());
        assertEquals(Status.INITIATED, StatusHolder.getCurrentStatus());
        assertEquals("Test Client", result.terminal());
        assertEquals("ExampleMerchant", result.merchant());
        assertEquals("Descrierea platii", result.receipt());
    }

    @Test
    void uncoveredAmountReachesOnError() throws Exception {
        Recorder listener = new Recorder();
        // 1000 exceeds the balance of 50, so the final status is FAILED. The listener gets
        // COMMON_ERROR and processPayment returns without throwing.
        api.processPayment(new CashlessOperation(1000, listener));
        assertEquals(List.of(PosResultListener.ErrorCause.COMMON_ERROR), listener.calls);
        assertEquals(Status.FAILED, StatusHolder.getCurrentStatus());
    }

    @Test
    void refusedCreateReportsOnErrorThenThrows() {
        Recorder listener = new Recorder();
        // The change comes after the driver was loaded, so it only works if the secret is read
        // when the payment is created. The server then refuses the create.
        System.setProperty("P2b2b.clientSecret", "wrong-secret");
        try {
            assertThrows(TerminalApiException.class, () -> api.processPayment(new CashlessOperation(5, listener)));
        } finally {
            // Restored in finally so that later tests can authenticate again.
            System.setProperty("P2b2b.clientSecret", "test-secret");
        }
        assertEquals(List.of(PosResultListener.ErrorCause.COMMON_ERROR), listener.calls);
    }

    /**
     * Keeps results and error causes in one list in call order, so one assertion checks both the
     * kind and the number of calls.
     */
    static class Recorder implements PosResultListener {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onSuccess(CardPaymentResult result) {
            calls.add(result);
        }

        @Override
        public void onError(ErrorCause cause) {
            calls.add(cause);
        }
    }
}
