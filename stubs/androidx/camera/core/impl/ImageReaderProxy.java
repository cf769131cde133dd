// Stand-in for CameraX's ImageReaderProxy: its image-available listener.
package androidx.camera.core.impl;

public interface ImageReaderProxy {
    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy reader);
    }
}
