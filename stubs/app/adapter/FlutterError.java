// Stand-in for the Pigeon-generated error a toggle host API throws to reply with an error.
package app.adapter;

public class FlutterError extends RuntimeException {
    public FlutterError(String message) {
        super(message);
    }
}
