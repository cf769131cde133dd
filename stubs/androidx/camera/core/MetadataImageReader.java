// Stand-in for CameraX's MetadataImageReader: a listener forwarder target (plain body).
package androidx.camera.core;

import androidx.camera.core.impl.ImageReaderProxy;

public class MetadataImageReader {
    public static void a(MetadataImageReader reader, ImageReaderProxy.OnImageAvailableListener listener) {
    }
}
