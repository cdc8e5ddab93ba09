/*
 * Builds request JSON straight from Request's nested types and parses sample answers with
 * Response's fromJson, without any server.
 */
package ro.minenia.pos.payb2b;

import static org.junit.jupiter.api.Assertions.*;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The JSON that the driver sends and what it makes of the answers. */
class RequestResponseTest {
    @Test
    void createPaymentSendsTheAmountAsTextAndTheSettings() {
        // The currency is read when toJson runs, so it is set just before. It is cleared in
        // finally so other tests see the default again.
        System.setProperty("P2b2b.currency", "EUR");
        try {
            JSONObject json = new JSONObject(new Request.CreatePayment(10).toJson());
            // The integer 10 goes out as the text "10.0", not as a JSON number.
            assertEquals("10.0", json.get("amount"));
            assertEquals("EUR", json.get("currency"));
            assertEquals("ExampleMerchant", json.get("merchantName"));
        } finally {
            System.clearProperty("P2b2b.currency");
        }
        assertEquals("abc", new JSONObject(new Request.ObtainPayment("abc").toJson()).get("pb2bId"));
    }

    @Test
    void missingFieldsInAnswers() {
        // A create answer without its fields throws JSONException.
        assertThrows(JSONException.class, () -> Response.CreatePaymentResponse.fromJson("{}"));
        // Missing fields in a status answer get defaults: empty text, a timestamp of 0 and an
        // amount of NaN. An amount given as the text "12.5" is parsed as the number 12.5.
        Response.PaymentStatusResponse status = Response.PaymentStatusResponse.fromJson("{\"amount\":\"12.5\"}");
        assertEquals("", status.pb2bStatus);
        assertEquals("", status.clientName);
        assertEquals(0, status.epochTimestampCreated);
        assertEquals(12.5, status.amount);
        assertTrue(Double.isNaN(Response.PaymentStatusResponse.fromJson("{}").amount));
    }
}
