/*
 * Keeps the latest payment id and status in static fields that processPayment overwrites on every
 * poll. Synchronized methods make each update's two writes visible to other threads.
 */
package ro.minenia.pos.payb2b;

public class StatusHolder {
    /**
     * Empty strings, not null, until the first payment is created.
     */
    private static String currentPb2bId = "";
    private static String currentStatus = "";

    public static synchronized void update(String pb2bId, String status) {
        currentPb2bId = pb2bId;
        currentStatus = status;
    }

    public static synchronized String getCurrentPb2bId() {
        return currentPb2bId;
    }

    public static synchronized String getCurrentStatus() {
        return currentStatus;
    }
}
