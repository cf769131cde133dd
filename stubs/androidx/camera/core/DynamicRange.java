// Stand-in for CameraX's DynamicRange: a value type passed through.
package androidx.camera.core;

public class DynamicRange {
}
