/*
 * Robolectric tests of ZegoUnityAndroidRenderer's texture lifecycle and of AssetMediaDataSource on
 * a missing asset.
 */
package im.zego.zegoexpress

import android.content.Context
import com.zego.ve.AssetMediaDataSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZegoTest {
    @Test
    fun rendererRebuildsItsTextureOnTheGlThreadAfterASizeChange() {
        val renderer = ZegoUnityAndroidRenderer()
        assertNull(renderer.surfaceTexture)
        renderer.init(2)
        val texture = renderer.surfaceTexture
        assertSame(texture, renderer.surfaceTexture)
        // Flagging a frame and then updating consumes it, so the flag drops back to 0.
        renderer.onFrameAvailable(texture)
        renderer.updateSurfaceTexture()
        assertEquals(0, renderer.is_frame_available_)
        val first = renderer.textureID
        // With 0 as the third argument the ES3 update keeps the texture ID; with 320 it makes a
        // new one.
        renderer.updateVideoSize(1280, 720, 0, 180)
        renderer.updateSurfaceTextureES3()
        assertEquals(first, renderer.textureID)
        renderer.updateVideoSize(1280, 720, 320, 180)
        renderer.updateSurfaceTextureES3()
        assertNotEquals(first, renderer.textureID)
        renderer.uninit()
        assertNull(renderer.surfaceTexture)
    }

    @Test
    fun assetDataSourceFailsOnAnUnknownAsset() {
        // getDeclaredMethod with isAccessible lets the test call initDataSource directly; -1 is
        // its result for the unknown asset.
        val init = AssetMediaDataSource::class.java.getDeclaredMethod("initDataSource", Context::class.java, String::class.java)
        init.isAccessible = true
        assertEquals(-1, init.invoke(AssetMediaDataSource(), RuntimeEnvironment.getApplication(), "missing.mp3"))
    }
}
