/*
 * Routes each value given to accept to one of three static handlers, picked by the kind fixed at
 * construction, and casts the value to the type that handler takes.
 */
package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoSpec;
import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class StaticCallConsumer implements Consumer {
    public final int kind;

    public StaticCallConsumer(int kind) {
        this.kind = kind;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                DeviceQuirks.a((QuirkSettings) value);
                return;
            case 1:
                Recorder.i((VideoSpec.Builder) value);
                return;
            // Every kind other than 0 and 1 lands here, so the value must then be a String or the
            // cast throws ClassCastException.
            default:
                IntentSanitizer.a((String) value);
                return;
        }
    }
}
