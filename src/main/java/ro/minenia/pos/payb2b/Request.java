/*
 * Builds the JSON bodies sent by PayBank2BankApi: an empty object for the ping, the create-payment
 * body and the status query. Each toJson builds a new string on every call, so configuration
 * changes reach the next request.
 */
package ro.minenia.pos.payb2b;

import org.json.JSONObject;

import ru.softlogic.app.configuration.AppDefaults;

public class Request {

    public static class HealthCheck {
        public HealthCheck() {}
        /**
         * This body is sent only with GET, for which Connection writes nothing.
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            // Empty JSON object
            return json.toString();
        }
    }

    public static class CreatePayment {
        private double amount;

        public CreatePayment(double amount) {
            this.amount = amount;
        }

        /**
         * Credentials, currency, beneficiary, IBAN, merchant name and callback URL are read from
         * AppDefaults on each call, and the second argument is used when a key is unset.
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            json.put("clientKey", AppDefaults.getInstance().getProperty("P2b2b.clientKey", "YOUR_CLIENT_KEY"));
            json.put("clientSecret", AppDefaults.getInstance().getProperty("P2b2b.clientSecret", "YOUR_CLIENT_SECRET"));
            // The same description text goes with every payment.
            json.put("remittanceInformationUnstructured", "Descrierea platii");
            // String.valueOf on the double turns 12.5 into "12.5" and 10 into "10.0", so whole
            // amounts carry a trailing .0.
            json.put("amount", String.valueOf(this.amount)); // amount is sent as a string
            json.put("currency", AppDefaults.getInstance().getProperty("P2b2b.currency", "RON"));
            json.put("beneficiaryName", AppDefaults.getInstance().getProperty("P2b2b.beneficiaryName", "PayBank2Bank Demo"));
            json.put("IBANBen", AppDefaults.getInstance().getProperty("P2b2b.IBANBen", "RO00EXMP0000000000000000"));
            json.put("merchantName", AppDefaults.getInstance().getProperty("P2b2b.merchantName", "ExampleMerchant"));
            json.put("merchantCallbackUrl", AppDefaults.getInstance().getProperty("P2b2b.merchantCallbackUrl", "https://paybank2bank.io"));
            json.put("localInstrument", "PLATI");
            return json.toString();
        }
    }

    public static class ObtainPayment {
        private String pb2bId;

        public ObtainPayment(String pb2bId) {
            this.pb2bId = pb2bId;
        }

        public String toJson() {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so a null id yields an empty object.
            json.put("pb2bId", pb2bId);
            return json.toString();
        }
    }
}
