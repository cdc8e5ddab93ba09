// Stand-in for the kiosk host program that loads this driver: just what the driver calls.
package ru.softlogic.pos;

/** A card-less payment of a sum, whose outcome goes to the result listener. */
public class CashlessOperation {
    private final Amount sum;
    private final PosResultListener resultListener;

    public CashlessOperation(double sum, PosResultListener resultListener) {
        this.sum = new Amount(sum);
        this.resultListener = resultListener;
    }

    public Amount getSum() {
        return sum;
    }

    public PosResultListener getResultListener() {
        return resultListener;
    }

    public record Amount(double value) {
        public double getValue() {
            return value;
        }
    }
}
