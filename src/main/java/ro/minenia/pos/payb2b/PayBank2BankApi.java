/*
 * Runs payments through an HTTP JSON API via Connection, even though it is built on a serial port
 * like other terminal APIs. open (and init through it), getState and getDeviceInfo each probe the
 * API with a GET /ping, where a non-200 reply or a timeout shows up as an exception.
 * processPayment creates a payment and polls its status until it reaches a final status or two
 * minutes pass without a change. It copies every status into the static StatusHolder and reports
 * the outcome to the operation's result listener, with COMMON_ERROR for every failure.
 */
package ro.minenia.pos.payb2b;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.softlogic.hdw.base.DeviceApi;
import ru.softlogic.hdw.base.DeviceNotOpenException;
import ru.softlogic.hdw.handling.DeviceInfo;
import ru.softlogic.hdw.handling.DeviceState;
import ru.softlogic.io.serial.SerialPort;
import ru.softlogic.pos.CardPaymentResult;
import ru.softlogic.pos.CashlessOperation;
import ru.softlogic.pos.PosResultListener;
import ru.softlogic.pos.PosState;
import ru.softlogic.pos.terminal.AbstractSerialTerminalApi;
import ru.softlogic.pos.terminal.TerminalApi;
import ru.softlogic.pos.terminal.TerminalApiException;

public class PayBank2BankApi extends AbstractSerialTerminalApi implements TerminalApi, DeviceApi {
    private final Logger log = LoggerFactory.getLogger(PayBank2BankApi.class);
    private final Connection connection;
    /**
     * Set only after a successful ping in open and cleared by close; isOpen just reports it.
     */
    private boolean open = false;

    PayBank2BankApi(SerialPort serialPort) {
        super(serialPort);
        this.connection = new Connection();
    }

    @Override
    public void open() throws DeviceNotOpenException {
        // The ping is a GET, so Connection does not write the empty JSON body.
        try {
            // Use health check via /ping to check if API is available
            connection.send("/ping", new Request.HealthCheck().toJson(), false, "GET");
            // Reached only when the ping returned HTTP 200; a non-200 reply or a timeout throws
            // first and leaves the flag unchanged.
            open = true;
        } catch (Exception e) {
            throw new DeviceNotOpenException("Health check failed", e, 100L);
        }
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void configureForSearch() {
        // No serial configuration needed for web API
    }

    @Override
    public void close() {
        // Only the flag is cleared; Connection disconnects after every request, so there is
        // nothing else to release.
        open = false;
    }

    @Override
    public final void init() throws TerminalApiException {
        try {
            open();
        } catch (DeviceNotOpenException e) {
            throw new TerminalApiException(e);
        }
    }

    @Override
    public final DeviceState getState() {
        try {
            String response = connection.send("/ping", new Request.HealthCheck().toJson(), false, "GET");
            // A 200 reply with a non-blank body gives state 0 and a blank body gives -7; any
            // exception, including a non-200 code or a timeout, falls through to -2 below.
            if (response != null && !response.trim().isEmpty()) {
                return new PosState(0);
            } else {
                return new PosState(-7);
            }
        } catch (Exception e) {
            return new PosState(-2); // API unavailable
        }
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        // The id, driver version and vendor are set whether or not the ping works. The other
        // fields are filled only after it succeeds, and a failure is logged rather than thrown, so
        // a DeviceInfo is always returned.
        DeviceInfo device = new DeviceInfo((short) 0x32, "pb2b");
        device.setDriver("1.0");
        device.setVendor("PayBank2Bank");
        try {
            connection.send("/ping", new Request.HealthCheck().toJson(), false, "GET");
            device.setInfo("PayBank2Bank.io");
            device.setSerial("123456");
            device.setModel("web");
            device.setProto("JSON");
        } catch (Exception e) {
            log.error("Error on get device info", e);
        }
        return device;
    }

    // --- Payment Operations ---

    @Override
    public void processPayment(CashlessOperation operation) throws TerminalApiException {
        try {
            Request.CreatePayment createRequest = new Request.CreatePayment(operation.getSum().getValue());
            // Sent with the API key; a non-200 reply throws into the final catch, which reports
            // the error to the listener.
            String createResponseJson = connection.send("/create/payment", createRequest.toJson(), true, "POST");
            log.error("processPayment.createRequest: amount=" + operation.getSum().getValue());
            // Throws if the reply has no pb2bId, which also ends in the final catch.
            Response.CreatePaymentResponse createResponse = Response.CreatePaymentResponse.fromJson(createResponseJson);
            String pb2bId = createResponse.getPb2bId();
            log.error("processPayment.createResponse: " + pb2bId);
            // Recording CREATED before the first poll lets StatusHolder readers see the new
            // payment id at once.
            StatusHolder.update(pb2bId, Status.CREATED);

            Response.PaymentStatusResponse statusResponse = null;
            // The window counts from the last status change. If the status moves to PROCESSING at
            // 40 s and then stays there, polling stops about 160 s after the start. Each round is
            // one request plus a five-second sleep.
            long MAX_WAIT_MS = 2 * 60 * 1000; // 2 minutes
            long INTERVAL_MS = 5 * 1000; // 5 seconds
            long startTime = System.currentTimeMillis();
            String lastStatus = Status.CREATED;
            String currentStatus;

            // The wait window restarts whenever the status changes
            while (System.currentTimeMillis() - startTime < MAX_WAIT_MS) {
                Request.ObtainPayment obtainRequest = new Request.ObtainPayment(pb2bId);
                log.error("processPayment.obtainRequest: " + obtainRequest.toJson());
                String statusResponseJson = connection.send("/obtain/payment", obtainRequest.toJson(), true, "POST");
                statusResponse = Response.PaymentStatusResponse.fromJson(statusResponseJson);
                // fromJson never leaves pb2bStatus null, so the equals call below cannot throw.
                currentStatus = statusResponse.pb2bStatus;
                log.error("processPayment.statusResponse: " + statusResponseJson);

                StatusHolder.update(pb2bId, currentStatus);

                // Final statuses leave at once and skip the sleep.
                if (Status.INITIATED.equals(currentStatus) || Status.FAILED.equals(currentStatus)) {
                    break;
                }

                if (!currentStatus.equals(lastStatus)) {
                    startTime = System.currentTimeMillis();
                    lastStatus = currentStatus;
                }

                // An interrupt here throws InterruptedException into the final catch.
                Thread.sleep(INTERVAL_MS);
            }

            // No status was obtained at all
            if (statusResponse == null) {
                // statusResponse stays null only if the loop body never ran.
                operation.getResultListener().onError(PosResultListener.ErrorCause.COMMON_ERROR);
                throw new TerminalApiException(
                        "No payment status received");
            }

            // This is INITIATED or FAILED after a break; after a timeout it is the last non-final
            // status polled.
            String finalStatus = statusResponse.pb2bStatus;

            if (Status.INITIATED.equals(finalStatus)) {
                // Prepare result using available fields in PaymentStatusResponse
                String terminal = statusResponse.clientName != null ? statusResponse.clientName : "unknown";
                String pan = ""; // No PAN info available from web API
                String cardName = statusResponse.localInstrument != null ? statusResponse.localInstrument : "unknown";
                int cardType = 0; // Not available
                String authCode = statusResponse.rawStatusFromOBIP != null ? statusResponse.rawStatusFromOBIP : "";
                String merchant = statusResponse.merchantName != null ? statusResponse.merchantName : "unknown";
                String refNum = pb2bId;
                // epochTimestampCreated is taken as seconds and multiplied by 1000 for Date; a
                // value of 0 or less, as when the key is absent, uses the current time instead.
                long epoch = statusResponse.epochTimestampCreated > 0 ? statusResponse.epochTimestampCreated : System.currentTimeMillis() / 1000L;
                Date txnDate = new Date(epoch * 1000L);
                int docNum = 0; // Not available
                String receipt = statusResponse.remittanceInformationUnstructured != null ? statusResponse.remittanceInformationUnstructured : "";
                long duration = 0; // Not available

                CardPaymentResult paymentResult = new CardPaymentResult(
                        terminal, pan, cardName, cardType, authCode, merchant, refNum, txnDate, docNum, receipt, duration
                );
                operation.getResultListener().onSuccess(paymentResult);
            } else if (Status.FAILED.equals(finalStatus)) {
                operation.getResultListener().onError(PosResultListener.ErrorCause.COMMON_ERROR);
            } else {
                // Timeout or unknown status
                operation.getResultListener().onError(PosResultListener.ErrorCause.COMMON_ERROR);
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that InterruptedException cleared, so the calling
                // thread can still see the interrupt.
                Thread.currentThread().interrupt();
            }
            // Any exception, including JSON parse errors and non-200 replies, reports COMMON_ERROR
            // and is rethrown wrapped.
            operation.getResultListener().onError(PosResultListener.ErrorCause.COMMON_ERROR);
            throw new TerminalApiException(e);
        }
    }

    // --- Other Terminal API Methods ---

    @Override
    public BreakApi getBreakApi() {
        // Web API does not support break management
        return null;
    }

    /**
     * Like getBreakApi, this returns null, so callers get no business-day support from this
     * terminal.
     */
    @Override
    public BusinessDayApi getBusinessDayApi() {
        // Web API does not support business day
        return null;
    }

}
