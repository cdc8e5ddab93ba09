// Stand-in for the PayBank2Bank web API: the endpoints the driver calls, payments kept in memory.
package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ro.minenia.pos.payb2b.Status;

/**
 * Accepts one API key and one client; each /obtain/payment moves a payment one step, and the last
 * step initiates it when the payer's balance covers the amount, else fails it.
 */
public class PayBank2BankServer {
    private final HttpServer server;
    private final String apiKey, clientKey, clientSecret, clientName;
    private double balance;
    private final Map<String, JSONObject> payments = new HashMap<>();

    public PayBank2BankServer(int port, String apiKey, String clientKey, String clientSecret, String clientName,
            double balance) throws IOException {
        this.apiKey = apiKey;
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
        this.clientName = clientName;
        this.balance = balance;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ping", ex -> answer(ex, new Reply(200, new JSONObject().put("status", "ok"))));
        server.createContext("/create/payment", ex -> answer(ex, create(ex)));
        server.createContext("/obtain/payment", ex -> answer(ex, obtain(ex)));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Reply create(HttpExchange ex) throws IOException {
        JSONObject request = body(ex);
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("x-api-key"))
                || !clientKey.equals(request.optString("clientKey"))
                || !clientSecret.equals(request.optString("clientSecret"))) {
            return error(401, "Unauthorized");
        }
        if (!(request.optDouble("amount") > 0)) {
            return error(400, "Invalid amount");
        }
        String pb2bId = UUID.randomUUID().toString();
        payments.put(pb2bId, request.put("pb2bId", pb2bId).put("clientName", clientName)
                .put("epochTimestampCreated", System.currentTimeMillis() / 1000L)
                .put("pb2bStatus", Status.CREATED).put("rawStatusFromOBIP", "RCVD"));
        return new Reply(200, new JSONObject().put("pb2bId", pb2bId));
    }

    private Reply obtain(HttpExchange ex) throws IOException {
        JSONObject request = body(ex);
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("x-api-key"))) {
            return error(401, "Unauthorized");
        }
        JSONObject payment = payments.get(request.optString("pb2bId"));
        if (payment == null) {
            return error(404, "Payment not found");
        }
        switch (payment.getString("pb2bStatus")) {
            case Status.CREATED -> payment.put("pb2bStatus", Status.BANK_SELECTED).put("rawStatusFromOBIP", "ACTC");
            case Status.BANK_SELECTED -> payment.put("pb2bStatus", Status.PROCESSING).put("rawStatusFromOBIP", "PDNG");
            case Status.PROCESSING -> {
                double amount = payment.getDouble("amount");
                if (balance >= amount) {
                    balance -= amount;
                    payment.put("pb2bStatus", Status.INITIATED).put("rawStatusFromOBIP", "ACSP");
                } else {
                    payment.put("pb2bStatus", Status.FAILED).put("rawStatusFromOBIP", "RJCT");
                }
            }
            default -> { }
        }
        return new Reply(200, payment);
    }

    private static JSONObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JSONObject() : new JSONObject(text);
    }

    private static Reply error(int code, String message) {
        return new Reply(code, new JSONObject().put("error", message));
    }

    private record Reply(int code, JSONObject body) {
    }

    private static void answer(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes = reply.body().toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(reply.code(), bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Arguments: port apiKey clientKey clientSecret clientName balance. */
    public static void main(String[] args) throws IOException {
        PayBank2BankServer server = new PayBank2BankServer(Integer.parseInt(args[0]), args[1], args[2], args[3],
                args[4], Double.parseDouble(args[5]));
        System.out.println("PayBank2Bank stand-in listening on 127.0.0.1:" + server.getPort());
    }
}
