package app.callbacks;

/**
 * Stand-in for the consent SDK's (Google UMP) form error, under the name the code uses. Codes as
 * in the SDK: 1 internal error, 2 network error, 3 invalid operation, 4 time-out.
 */
public final class ConsentError {
    private final int errorCode;
    private final String message;

    public ConsentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
