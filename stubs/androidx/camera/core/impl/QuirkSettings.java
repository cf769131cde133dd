// Stand-in for CameraX's QuirkSettings: a value type passed through.
package androidx.camera.core.impl;

public class QuirkSettings {
}
