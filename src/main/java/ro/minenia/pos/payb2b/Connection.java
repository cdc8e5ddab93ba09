package ro.minenia.pos.payb2b;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.softlogic.app.configuration.AppDefaults;

/**
 * Sends JSON requests to the PayBank2Bank web API and returns the response body; all failures
 * surface as exceptions.
 */
public class Connection {
    /**
     * The logger is registered under the PayBank2BankApi class, so these entries appear with that
     * logger's name.
     */
    private static final Logger log = LoggerFactory.getLogger(PayBank2BankApi.class);
    /**
     * Both values are read once when the class loads; changing the configuration afterwards needs
     * a restart.
     */
    private static final String BASE_URL = AppDefaults.getInstance().getProperty("P2b2b.baseUrl", "https://api.paybank2bank.io");
    private static final String API_KEY = AppDefaults.getInstance().getProperty("P2b2b.apiKey", "YOUR_API_KEY"); // Replace with your actual API key
    private static final int TIMEOUT_MS = 15 * 1000; // connect and read, each

    /**
     * Returns the body only for HTTP 200; any other code, including other 2xx codes, throws. The
     * connection is disconnected either way.
     */
    public String send(String endpoint, String jsonBody, boolean useApiKey, String method) throws Exception {
        // The endpoint is appended as given, so it must start with "/" and BASE_URL must not end
        // with one.
        URL url = new URL(BASE_URL + endpoint);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);

        if (useApiKey) {
            conn.setRequestProperty("x-api-key", API_KEY); // Used for /create/payment and /obtain/payment
        }

        try {
            // Only set output stream for POST requests
            if ("POST".equalsIgnoreCase(method)) {
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    // A null jsonBody on a POST fails here with a NullPointerException before any
                    // request is sent.
                    os.write(jsonBody.getBytes("UTF-8"));
                }
            } else if ("GET".equalsIgnoreCase(method)) {
                // For methods other than POST and GET the body is neither sent nor cleared; jsonBody
                // is ignored.
                conn.setDoOutput(false);
            }

            // This call is what actually sends the request and blocks for the reply, up to
            // TIMEOUT_MS.
            int responseCode = conn.getResponseCode();

            // Only accept 200 for success
            if (responseCode != 200) {
                // For 5xx errors, fail without reading the error body
                if (responseCode >= 500 && responseCode < 600) {
                    // A 5xx status throws without logging, unlike 4xx errors, which are logged with
                    // their body.
                    throw new Exception("HTTP " + method + " failed with code: " + responseCode);
                } else {
                    // Log error response
                    StringBuilder errorResponse = new StringBuilder();
                    // getErrorStream returns null when the server sends no body; the error is then
                    // empty.
                    InputStream errorStream = Objects.requireNonNullElse(conn.getErrorStream(), InputStream.nullInputStream());
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            // Line breaks are dropped while joining, so multi-line bodies come back as
                            // one line.
                            errorResponse.append(line);
                        }
                    }
                    log.error("HTTP {} failed with code: {} and response: {}", method, responseCode, errorResponse.toString());
                    throw new Exception("HTTP " + method + " failed with code: " + responseCode + ". Error: " + errorResponse.toString());
                }
            }

            // Read success response
            StringBuilder response = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
            }
            return response.toString();
        } finally {
            conn.disconnect();
        }
    }

    // POST shortcut
    public String send(String endpoint, String jsonBody, boolean useApiKey) throws Exception {
        // Defaults the method to POST, so jsonBody must not be null.
        return send(endpoint, jsonBody, useApiKey, "POST");
    }
}
