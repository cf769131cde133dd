// Stand-in for photo_manager's IDBUtils, its media store access: queries and inserts through the ContentResolver.
package com.fluttercandies.photo_manager.core.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns._ID
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
import android.provider.MediaStore.Images.ImageColumns.LATITUDE
import android.provider.MediaStore.Images.ImageColumns.LONGITUDE
import android.provider.MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.BUCKET_ID
import android.provider.MediaStore.MediaColumns.DATE_ADDED
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.MIME_TYPE
import android.provider.MediaStore.MediaColumns.ORIENTATION
import android.provider.MediaStore.MediaColumns.TITLE
import com.fluttercandies.photo_manager.core.entity.AssetEntity
import com.fluttercandies.photo_manager.core.entity.filter.FilterOption
import java.io.File

/**
 * Media types are chosen by bits: 1 image, 2 video, 4 audio. An album is a bucket id, "" for all.
 */
abstract class IDBUtils {
    val files: Uri = MediaStore.Files.getContentUri("external")

    /** The columns [path] reads, after the common ones. */
    protected abstract val pathColumns: Array<String>

    protected abstract fun path(cursor: Cursor): String?

    /** Inserts [values] for a copy of [src] and gives the new row's uri. */
    protected abstract fun write(context: Context, values: ContentValues, src: File, relativePath: String): Uri?

    protected open fun exists(asset: AssetEntity) = true

    /** Latitude and longitude, or null when the asset has no location. */
    abstract fun getLatLng(context: Context, assetId: String): DoubleArray?

    /** Page [page] (from 0) of [pageSize] assets of every type and album. */
    fun queryAssetPage(page: Int, filter: FilterOption, context: Context, pageSize: String): List<AssetEntity> {
        val size = pageSize.toInt()
        return query(context, "", 7, filter, page * size, (page + 1) * size)
    }

    /** Assets [start, end) of every type in an album, in the filter's date order; [page] narrows nothing. */
    fun listAssets(context: Context, path: String, start: Int, end: Int, page: Int, filter: FilterOption) =
        query(context, path, 7, FilterOption(newestFirst = filter.newestFirst), start, end)

    /** As [listAssets], keeping only the filter's MIME types. */
    fun listAssetsFiltered(context: Context, path: String, start: Int, end: Int, page: Int, filter: FilterOption) =
        query(context, path, 7, filter, start, end)

    /** Each album with its id, name and count. */
    fun listAlbums(context: Context): List<Map<String, Any?>> {
        val albums = LinkedHashMap<String, MutableMap<String, Any?>>()
        context.contentResolver.query(files, arrayOf(BUCKET_ID, BUCKET_DISPLAY_NAME), typeSelection(7), null, null)?.use {
            while (it.moveToNext()) {
                val id = it.getString(0) ?: continue
                val album = albums.getOrPut(id) { mutableMapOf("id" to id, "name" to it.getString(1), "count" to 0) }
                album["count"] = album["count"] as Int + 1
            }
        }
        return albums.values.toList()
    }

    /** The one root album, "isAll", holding every asset. */
    fun listRootAlbums(context: Context): List<Map<String, Any?>> {
        val count = context.contentResolver.query(files, arrayOf(_ID), typeSelection(7), null, null)?.use { it.count } ?: 0
        return listOf(mapOf("id" to "isAll", "name" to "Recent", "count" to count))
    }

    fun getOriginalPath(context: Context, assetId: String): String? = findAsset(context, assetId, false)?.path

    fun findAsset(context: Context, id: String, checkIfExists: Boolean): AssetEntity? =
        context.contentResolver.query(files, columns(), "$_ID = ?", arrayOf(id), null)
            ?.use { if (it.moveToFirst()) entity(it) else null }
            ?.takeIf { !checkIfExists || exists(it) }

    fun insertAsset(
        context: Context,
        srcPath: String,
        title: String,
        relativePath: String,
        mimeType: String,
        orientation: Int?,
        lat: Double?,
        lng: Double?,
        dateSecond: Long?,
    ): AssetEntity? {
        val values = ContentValues()
        values.put(DISPLAY_NAME, title)
        values.put(TITLE, title)
        values.put(MIME_TYPE, mimeType)
        values.put(MEDIA_TYPE, mediaTypeOf(mimeType))
        values.put(DATE_ADDED, dateSecond ?: (System.currentTimeMillis() / 1000))
        orientation?.let { values.put(ORIENTATION, it) }
        lat?.let { values.put(LATITUDE, it) }
        lng?.let { values.put(LONGITUDE, it) }
        val uri = write(context, values, File(srcPath), relativePath) ?: return null
        return findAsset(context, ContentUris.parseId(uri).toString(), false)
    }

    private fun mediaTypeOf(mimeType: String) = when (mimeType.substringBefore('/')) {
        "image" -> MEDIA_TYPE_IMAGE
        "video" -> MEDIA_TYPE_VIDEO
        "audio" -> MEDIA_TYPE_AUDIO
        else -> 0
    }

    private fun columns() = arrayOf(_ID, MEDIA_TYPE, DISPLAY_NAME) + pathColumns

    private fun entity(c: Cursor) = AssetEntity(c.getLong(0), c.getInt(1), path(c))

    private fun typeSelection(types: Int) = "$MEDIA_TYPE IN (" +
        listOf(1 to MEDIA_TYPE_IMAGE, 2 to MEDIA_TYPE_VIDEO, 4 to MEDIA_TYPE_AUDIO)
            .filter { types and it.first != 0 }.joinToString { it.second.toString() } + ")"

    private fun query(context: Context, path: String, types: Int, filter: FilterOption, start: Int, end: Int): List<AssetEntity> {
        var selection = typeSelection(types)
        val args = ArrayList<String>()
        if (path.isNotEmpty()) {
            selection += " AND $BUCKET_ID = ?"
            args += path
        }
        if (filter.mimeTypes.isNotEmpty()) {
            selection += " AND $MIME_TYPE IN (${filter.mimeTypes.joinToString { "?" }})"
            args += filter.mimeTypes
        }
        val order = "$DATE_ADDED ${if (filter.newestFirst) "DESC" else "ASC"}, $_ID"
        val assets = ArrayList<AssetEntity>()
        context.contentResolver.query(files, columns(), selection, args.toTypedArray(), order)?.use {
            var i = start
            while (i < end && it.moveToPosition(i++)) assets += entity(it)
        }
        return assets
    }
}
