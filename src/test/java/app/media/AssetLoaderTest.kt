/*
 * Checks AssetLoader's listing, paging, filtering and lookups against a content provider
 * registered under the "media" authority, whose queries run on an in-memory SQLite table. The test
 * fills that table with four rows and reads them back through the loader. It drains the main
 * looper so that the asynchronous page reaches its handler. It then turns legacyMode on, which
 * changes how the original path is resolved.
 */
package app.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Looper
import app.Recorded
import com.fluttercandies.photo_manager.core.entity.AssetEntity
import com.fluttercandies.photo_manager.core.entity.filter.FilterOption
import com.fluttercandies.photo_manager.util.ResultHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AssetLoaderTest {
    class Media : ContentProvider() {
        val db: SQLiteDatabase = SQLiteDatabase.create(null)
        override fun onCreate() = true
        /**
         * Every URI reads the same table f. Group-by and having are passed as null, so only the
         * projection, selection and sort order reach SQLite.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query("f", p, s, a, null, null, o)
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(u: Uri): String? = null
    }

    @Test
    fun pagesListsAndFindsAssetsOverTheMediaStore() {
        Robolectric.setupContentProvider(Media::class.java, "media").db.run {
            execSQL("CREATE TABLE f(_id INTEGER PRIMARY KEY, media_type, _display_name, mime_type, date_added, relative_path, _data, bucket_id, latitude, longitude)")
            // Dates 100, 300, 200 and 250 for ids 1 to 4 give a newest-first order of 2, 4, 3, 1,
            // and the expectations below rely on that order.
            execSQL("INSERT INTO f VALUES (1,1,'a.jpg','image/jpeg',100,'DCIM/','/sd/a.jpg','cam',1.5,2.5)," +
                "(2,3,'b.mp4','video/mp4',300,'DCIM/','/sd/b.mp4','cam',null,null),(3,1,'c.png','image/png',200,'Pictures/','/sd/c.png','pic',null,null)," +
                "(4,2,'d.mp3','audio/mpeg',250,'Music/','/sd/d.mp3','pic',null,null)")
        }
        val loader = AssetLoader(RuntimeEnvironment.getApplication())
        val all = FilterOption()
        // With start 1 and end 3 the loader is expected to return the second and third of 2, 4, 3,
        // 1, namely 4 and 3, whatever page number is passed.
        for (page in listOf(0, 2)) assertEquals(listOf(4L, 3L), loader.listAssets("isAll", page, 1, 3, all).map { it.id })
        // Bucket pic holds ids 3 and 4. The audio row 4 is included, so the default FilterOption
        // does not narrow media types.
        assertEquals(listOf(4L, 3L), loader.listAssets("pic", 0, 0, 9, all).map { it.id })
        assertEquals(listOf(3L), loader.listAssetsFiltered("isAll", 0, 0, 9, FilterOption(listOf("image/png"))).map { it.id })
        val page = Recorded()
        // Page 1 of size 2 over 2, 4, 3, 1 is 3, 1. The handler only receives it once the main
        // looper is idled.
        loader.queryAssetPage(ResultHandler(page), all, 1, "2")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3L, 1L), (page.calls.single()[1] as List<AssetEntity>).map { it.id })
        // Row 2 is the mp4, so its URI is expected under the video collection.
        assertEquals(Uri.parse("content://media/external/video/media/2"), loader.getAssetUri("2"))
        // An id with no row throws rather than returning null.
        assertThrows(RuntimeException::class.java) { loader.getAssetUri("9") }
        // Outside legacy mode the path is built from the external storage directory plus
        // relative_path and _display_name. In legacy mode the _data column is returned as stored.
        assertEquals(File(Environment.getExternalStorageDirectory(), "Pictures/c.png").path, loader.getOriginalPath("3"))
        loader.legacyMode = true
        assertEquals("/sd/c.png", loader.getOriginalPath("3"))
        assertEquals(mapOf("lat" to 1.5, "lng" to 2.5), loader.getLatLng("1"))
        // Null columns still give both keys, with null values, rather than an empty map.
        assertEquals(mapOf("lat" to null, "lng" to null), loader.getLatLng("2"))
    }
}
