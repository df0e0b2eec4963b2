package app.peltatix.core.billing;

/**
 * Stand-in billing service's answer: a response code (0 is success) and a message.
 */
public class BillingResult {
    static final int OK = 0;
    static final int CANCELED = 1;

    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response: " + response + ")";
    }
}
