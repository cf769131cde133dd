// Stand-in for Zego's Unity 2D texture helper: a texture name of its own, no GL.
package im.zego.zegoexpress;

import java.nio.Buffer;

public class ZegoUnityTexture2D {
    static int lastId;
    int id;

    public ZegoUnityTexture2D(Buffer pixels, int width, int height, int unit) {
        synchronized (ZegoUnityTexture2D.class) {
            id = ++lastId;
        }
    }

    public int getTextureID() {
        return id;
    }

    public void destory() {
        id = 0;
    }
}
