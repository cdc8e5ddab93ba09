/*
 * Parses the JSON bodies returned by the create and status calls. The create reply must carry
 * pb2bId or parsing throws, which processPayment turns into a failed payment. The status reply is
 * read leniently, with every absent field given a default, so a missing key never aborts polling.
 */
package ro.minenia.pos.payb2b;

import org.json.JSONObject;

public class Response {

    public static class CreatePaymentResponse {
        private String pb2bId;

        public CreatePaymentResponse(String pb2bId) {
            this.pb2bId = pb2bId;
        }

        public String getPb2bId() {
            return pb2bId;
        }

        /**
         * A body that is not a JSON object, or one without pb2bId, throws JSONException.
         */
        public static CreatePaymentResponse fromJson(String jsonResponse) {
            JSONObject json = new JSONObject(jsonResponse);
            String pb2bId = json.getString("pb2bId");
            return new CreatePaymentResponse(pb2bId);
        }
    }

    /**
     * Holder with public fields that only fromJson fills; processPayment reads the status and the
     * fields it maps into a card payment result.
     */
    public static class PaymentStatusResponse {
        public String pb2bId;
        public long epochTimestampCreated;
        public String pb2bStatus;
        public String clientName;
        public String localInstrument;
        public String currency;
        public double amount;
        public String beneficiaryName;
        public String merchantName;
        public String IBANBen;
        public String rawStatusFromOBIP;
        public String remittanceInformationUnstructured;

        /**
         * The opt getters return defaults instead of throwing: an empty string for an absent or
         * JSON-null text key, 0 for an absent long and NaN for an absent amount. String fields are
         * therefore never null.
         */
        public static PaymentStatusResponse fromJson(String jsonResponse) {
            JSONObject json = new JSONObject(jsonResponse);
            PaymentStatusResponse response = new PaymentStatusResponse();
            response.pb2bId = json.optString("pb2bId");
            // processPayment treats this as seconds; it is 0 when absent, which makes
            // processPayment use the current time.
            response.epochTimestampCreated = json.optLong("epochTimestampCreated");
            // An absent status becomes the empty string, which matches no Status constant, so
            // polling goes on.
            response.pb2bStatus = json.optString("pb2bStatus");
            response.clientName = json.optString("clientName");
            response.localInstrument = json.optString("localInstrument");
            response.currency = json.optString("currency");
            response.amount = json.optDouble("amount");
            response.beneficiaryName = json.optString("beneficiaryName");
            response.merchantName = json.optString("merchantName");
            response.IBANBen = json.optString("IBANBen");
            response.rawStatusFromOBIP = json.optString("rawStatusFromOBIP");
            response.remittanceInformationUnstructured = json.optString("remittanceInformationUnstructured");
            return response;
        }
    }
}
