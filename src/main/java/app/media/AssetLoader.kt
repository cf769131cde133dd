/*
 * Lists albums, pages through media assets, reads an asset's location, path and content URI, and
 * inserts new assets, all through the photo_manager database helpers. Every method first calls
 * selectQueryBackend, which picks the AndroidQDBUtils backend or the DBUtils backend. Each method
 * then either returns the result or passes it to the given ResultHandler. Because legacyMode is
 * read on every call, changing it redirects the very next query.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import com.bumptech.glide.request.FutureTarget
import com.fluttercandies.photo_manager.core.entity.AssetEntity
import com.fluttercandies.photo_manager.core.entity.filter.FilterOption
import com.fluttercandies.photo_manager.core.utils.AndroidQDBUtils
import com.fluttercandies.photo_manager.core.utils.DBUtils
import com.fluttercandies.photo_manager.core.utils.IDBUtils
import com.fluttercandies.photo_manager.util.ResultHandler
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AssetLoader(val context: Context) {
    companion object {
        @JvmField
        val executor: ExecutorService = Executors.newFixedThreadPool(5)
    }

    val pendingLoads = ArrayList<FutureTarget<Bitmap>>()

    /**
     * Setting this to true forces the DBUtils backend even on Android Q and later.
     */
    var legacyMode: Boolean = false

    fun queryAssetPage(
        result: ResultHandler,
        filter: FilterOption,
        page: Int,
        pageSize: String,
    ) {
        result.reply(selectQueryBackend().queryAssetPage(page, filter, context, pageSize))
    }

    fun listAssets(
        path: String,
        page: Int,
        startIndex: Int,
        endIndex: Int,
        filter: FilterOption,
    ): List<AssetEntity> {
        // The "isAll" path is passed to the backend as an empty string, and any other value goes
        // through unchanged.
        val actualPath = if (path == "isAll") "" else path
        return selectQueryBackend().listAssets(context, actualPath, startIndex, endIndex, page, filter)
    }

    fun listAssetsFiltered(
        path: String,
        page: Int,
        startIndex: Int,
        endIndex: Int,
        filter: FilterOption,
    ): List<AssetEntity> {
        // This maps paths the same way listAssets does, then queries the backend's filtered
        // listing.
        val actualPath = if (path == "isAll") "" else path
        return selectQueryBackend().listAssetsFiltered(context, actualPath, startIndex, endIndex, page, filter)
    }

    fun listAlbums(result: ResultHandler) {
        result.reply(selectQueryBackend().listAlbums(context))
    }

    fun selectQueryBackend(): IDBUtils {
        // For example, SDK 29 with legacyMode false selects AndroidQDBUtils, while SDK 28, or any
        // SDK with legacyMode true, selects DBUtils.
        return if (!legacyMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AndroidQDBUtils else DBUtils
    }

    fun getLatLng(assetId: String): Map<String, Double?> {
        val latLng = selectQueryBackend().getLatLng(context, assetId)
        // A null result from the backend still yields both keys, mapped to null. A non-null array
        // is read as index 0 for latitude and index 1 for longitude, so it needs at least two
        // elements.
        return if (latLng != null) {
            mapOf("lat" to latLng[0], "lng" to latLng[1])
        } else {
            mapOf("lat" to null, "lng" to null)
        }
    }

    fun getOriginalPath(assetId: String): String? {
        return selectQueryBackend().getOriginalPath(context, assetId)
    }

    fun getAssetUri(id: String): Uri {
        // A missing asset is turned into a RuntimeException instead of a null, so callers get
        // either a usable content URI or an exception.
        val item = selectQueryBackend().findAsset(context, id, true)
            ?: throw RuntimeException("Failed to find asset $id")
        return item.contentUri()
    }

    fun listRootAlbums(result: ResultHandler) {
        result.reply(selectQueryBackend().listRootAlbums(context))
    }

    @Throws(IOException::class)
    fun insertAsset(
        srcPath: String,
        title: String,
        relativePath: String,
        mimeType: String,
        orientation: Int?,
        lat: Double?,
        lng: Double?,
        dateSecond: Long?,
    ): AssetEntity? {
        return selectQueryBackend().insertAsset(
            context,
            srcPath,
            title,
            relativePath,
            mimeType,
            orientation,
            lat,
            lng,
            dateSecond,
        )
    }

}
