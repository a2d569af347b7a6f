/*
 * Mutable holder pairing a payment result code with a message, filled through the constructor or
 * the setters.
 */
package unnamed;

public class PayResult {

    private String message;

    private int code;

    public PayResult() {
    }

    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Joins a decoded prefix, the code, a decoded separator and the message, then closes with
        // a quote and brace; a null message prints as null.
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + "'}";
    }
}
