// Stand-in for CameraX's EncoderImpl: the timestamp-mapping target (plain body).
package androidx.camera.video.internal.encoder;

public class EncoderImpl {
    public static Object o(EncoderImpl encoder, Long value) {
        return null;
    }
}
