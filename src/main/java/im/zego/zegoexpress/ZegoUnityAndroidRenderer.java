/*
 * Copies video frames from a SurfaceTexture, which is backed by an external OES texture, into an
 * off-screen 2D texture whose id is handed to Unity. init stores the GL ES version and must come
 * first; getSurfaceTexture then lazily builds the OES texture and SurfaceTexture, and
 * onFrameAvailable only raises a flag. On the GL thread, updateSurfaceTexture or its ES3 twin
 * latches the newest image, (re)creates the view-sized 2D texture and FBO, and draws the OES
 * texture into it. updateVideoSize only records sizes and sets recreate_texture_, which the next
 * update consumes; uninit tears everything down and restores the defaults.
 */
package im.zego.zegoexpress;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ZegoUnityAndroidRenderer implements SurfaceTexture.OnFrameAvailableListener {

    private static final String  TAG = ZegoUnityAndroidRenderer.class.getSimpleName();

    /**
     * Volatile so sizes written by updateVideoSize are visible to whichever thread runs the update
     * methods.
     */
    private volatile int mFrameWidth = 640;
    private volatile int mFrameHeight = 360;
    private volatile int mViewWidth = 640;
    private volatile int mViewHeight = 360;

    private SurfaceTexture mSurfaceTexture = null;
    private ZegoUnityFBO mFBO = null;
    /**
     * Refilled on every update by getTransformMatrix with the 4x4 matrix SurfaceTexture supplies,
     * then passed to the OES draw call.
     */
    private float []mTransMatrix = new float[16];
    /**
     * -1 means init has not been called, and getSurfaceTexture returns null while it stays -1.
     */
    private int esVersion = -1;

    /**
     * Passed unchanged to configCanvas; uninit restores the value 2.
     */
    private volatile int viewMode = 2;
    /**
     * Set to 1 by the frame listener and cleared to 0 before each updateTexImage.
     */
    volatile int is_frame_available_ = 0;

    // 2D纹理是最终要返回给Unity渲染的纹理，在当前类中负责创建销毁和Frame Buffer绑定
    private ZegoUnityTexture2D mUnityTexture = null;
    // 该OES纹理由ZegoUnityTextureOES类渲染，本类不做绑定和渲染
    private ZegoUnityTextureOES mTextureOES = null;


    /**
     * Destroys only the render target, FBO first and then the 2D texture it wraps, leaving the
     * SurfaceTexture and OES texture alive; the next update rebuilds both because mUnityTexture is
     * null.
     */
    private void releaseSurfaceSafe() {
        if (mFBO != null)
        {
            mFBO.destroy();
            mFBO = null;
        }

        if (mUnityTexture != null) {
            mUnityTexture.destory();
            mUnityTexture = null;
        }
    }


    private void releaseTexture() {
        if (mSurfaceTexture != null) {
            // The listener is detached before release so no frame callback reaches this object for
            // a released SurfaceTexture.
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (mTextureOES != null) {
            mTextureOES.destory();
            mTextureOES = null;
        }

        releaseSurfaceSafe();
    }

    /// 豁免 Java 混淆
    public SurfaceTexture getSurfaceTexture() {
        // Returns the same instance on repeated calls; nothing is created before init has run.
        if (!is_init_) {
            return null;
        }

        if (mSurfaceTexture != null) {
            return mSurfaceTexture;
        }

        if (esVersion == -1) {
            return null;
        }

        // The OES texture gets no sizes here; configCanvas supplies them on each update.
        mTextureOES = new ZegoUnityTextureOES(null, 0, 0, esVersion);
        mSurfaceTexture = new SurfaceTexture(mTextureOES.getTextureID());
        mSurfaceTexture.setOnFrameAvailableListener(this);
        return mSurfaceTexture;
    }

    public int getTextureID() {
        return unityTextureId;
    }

    /** 豁免 Java 混淆*/
    public void init(int esVersion_t) {
        is_init_ = true;
        this.esVersion = esVersion_t;
    }


    /// 豁免 Java 混淆
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        is_frame_available_ = 1;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    /**
     * Resets sizes and mode to the same defaults as the field initializers and always returns 0.
     */
    public int uninit() {
        is_init_ = false;
        releaseTexture();

        mFrameWidth = 640;
        mFrameHeight = 360;
        mViewWidth = 640;
        mViewHeight = 360;
        viewMode = 2;
        return 0;
    }

    // updateTexImage 必须在OpenGL线程中执行, 否则无法正常渲染
    public void updateSurfaceTexture() {
        if (!is_init_) {
            return;
        }
        if (mSurfaceTexture == null) {
            return;
        }

        // The flag is cleared before latching, so a frame that arrives during updateTexImage sets
        // it again.
        is_frame_available_ = 0;
        mSurfaceTexture.updateTexImage();

        // For example, updateVideoSize(1280, 720, 1920, 1080) sets the flag, and this pass frees
        // the old target, which the next block recreates at 1920x1080.
        if (recreate_texture_) {
            recreate_texture_ = false;
            releaseSurfaceSafe();
        }
        if (mUnityTexture == null) {
            // 创建一个新的2D纹理，用于最终渲染返回给Unity
            mUnityTexture = new ZegoUnityTexture2D(null, mViewWidth, mViewHeight, 1);
            unityTextureId = mUnityTexture.getTextureID();
            mFBO = new ZegoUnityFBO(mUnityTexture, 1);
        }

        // 获取解码SurfaceTexture之后的纹理矩阵
        mSurfaceTexture.getTransformMatrix(mTransMatrix);
        // 绑定要渲染OES纹理的FBO和Unity使用的2D纹理，这样下一步ZegoUnityTextureOES.draw()就能把OES渲染到2D纹理上
        mFBO.FBOBegin();
        // 根据当前设置参数(DisplaySize, ViewMode)调整所要渲染OES纹理的四个顶点的位置和纹理坐标
        mTextureOES.configCanvas(mFrameWidth, mFrameHeight, mViewWidth, mViewHeight, viewMode);
        // 由于接下来已是渲染到Unity的新分配的2D纹理，所有需要重置OpenGL Viewport为当前渲染目标窗口大小
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        ZegoUnityUtils.checkGlError("glViewport");
        // 将OES纹理绘制到与 Unity 关联的 2D 纹理, 该已绑定到FBO
        mTextureOES.draw(mTransMatrix);
        // 解绑定FBO和2D纹理
        mFBO.FBOEnd();

    }

    /**
     * Same steps as updateSurfaceTexture, but it uses the ES3 error check and drawES3; the caller
     * picks which one to run.
     */
    public void updateSurfaceTextureES3() {
        if (!is_init_) {
            return;
        }
        if (mSurfaceTexture == null) {
            return;
        }

        is_frame_available_ = 0;
        mSurfaceTexture.updateTexImage();

        if (recreate_texture_) {
            recreate_texture_ = false;
            releaseSurfaceSafe();
        }
        if (mUnityTexture == null) {
            // 创建一个新的2D纹理，用于最终渲染返回给Unity
            mUnityTexture = new ZegoUnityTexture2D(null, mViewWidth, mViewHeight, 1);
            unityTextureId = mUnityTexture.getTextureID();
            mFBO = new ZegoUnityFBO(mUnityTexture, 1);
        }

        // 获取解码SurfaceTexture之后的纹理矩阵
        mSurfaceTexture.getTransformMatrix(mTransMatrix);
        // 绑定要渲染OES纹理的FBO和Unity使用的2D纹理，这样下一步ZegoUnityTextureOES.drawES3()就能把OES渲染到2D纹理上
        mFBO.FBOBegin();
        // 根据当前设置参数(DisplaySize, ViewMode)调整所要渲染OES纹理的四个顶点的位置和纹理坐标
        mTextureOES.configCanvas(mFrameWidth, mFrameHeight, mViewWidth, mViewHeight, viewMode);
        // 由于接下来已是渲染到Unity的新分配的2D纹理，所有需要重置OpenGL Viewport为当前渲染目标窗口大小
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        ZegoUnityUtils.checkGlErrorES3("glViewport");
        // 将OES纹理绘制到与 Unity 关联的 2D 纹理, 该已绑定到FBO
        mTextureOES.drawES3(mTransMatrix);
        // 解绑定FBO和2D纹理
        mFBO.FBOEnd();
    }


    volatile boolean recreate_texture_ = false;
    /** 豁免 Java 混淆 */
    public void updateVideoSize(int frame_width,int frame_height,int view_width, int view_height) {

        // Any zero or negative dimension is ignored, and unchanged sizes leave the flag alone, so
        // no rebuild happens.
        if (frame_width > 0 && frame_height > 0 && view_width > 0 && view_height > 0) {
            if (mFrameWidth != frame_width || mFrameHeight != frame_height || mViewWidth != view_width || mViewHeight != view_height)
            {
                mFrameWidth = frame_width;
                mFrameHeight = frame_height;
                mViewWidth = view_width;
                mViewHeight = view_height;

                recreate_texture_ = true;
            }
        }
    }


    /**
     * Stays 0 until the first update creates the 2D texture; getTextureID reports it.
     */
    volatile int unityTextureId = 0;

    volatile boolean is_init_ = false;

    private int seq_ = -1;
}
