// Stand-in for Zego's external (OES) texture helper: a texture name of its own; no GL drawing.
package im.zego.zegoexpress;

import java.nio.Buffer;

public class ZegoUnityTextureOES extends ZegoUnityTexture2D {
    public ZegoUnityTextureOES(Buffer pixels, int width, int height, int esVersion) {
        super(pixels, width, height, 0);
    }

    public void configCanvas(int frameWidth, int frameHeight, int viewWidth, int viewHeight, int viewMode) {
    }

    public void draw(float[] transform) {
    }

    public void drawES3(float[] transform) {
    }
}
