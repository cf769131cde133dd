// Stand-in for the Pigeon-generated error a toggle host API throws to reply with an error.
package app.adapter;

public class FlutterError extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
