// Stand-in for androidx.core's IntentSanitizer: its filtering penalty (drops the offending part silently).
package androidx.core.content;

public class IntentSanitizer {
    public static void a(String message) {}
}
