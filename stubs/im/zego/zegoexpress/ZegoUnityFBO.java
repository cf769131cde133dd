// Stand-in for Zego's frame buffer helper around the 2D texture it renders into; no GL.
package im.zego.zegoexpress;

public class ZegoUnityFBO {
    public ZegoUnityFBO(ZegoUnityTexture2D texture, int unit) {
    }

    public void FBOBegin() {
    }

    public void FBOEnd() {
    }

    public void destroy() {
    }
}
