// Stand-in for CameraX's CompositionSettings: a value type passed through.
package androidx.camera.core;

public class CompositionSettings {
}
