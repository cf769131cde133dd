// Stand-in for photo_manager's AndroidQDBUtils, its Android 10+ queries: files by relative path, locations from the original's Exif.
package com.fluttercandies.photo_manager.core.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns.IS_PENDING
import android.provider.MediaStore.MediaColumns.RELATIVE_PATH
import com.fluttercandies.photo_manager.core.entity.AssetEntity
import java.io.File

object AndroidQDBUtils : IDBUtils() {
    override val pathColumns = arrayOf(RELATIVE_PATH)

    override fun path(cursor: Cursor): String? =
        cursor.getString(3)?.let { File(Environment.getExternalStorageDirectory(), it + cursor.getString(2)).path }

    override fun getLatLng(context: Context, assetId: String): DoubleArray? {
        val uri = MediaStore.setRequireOriginal(findAsset(context, assetId, false)?.contentUri() ?: return null)
        val latLng = FloatArray(2)
        val found = context.contentResolver.openInputStream(uri)?.use { ExifInterface(it).getLatLong(latLng) } == true
        return if (found) doubleArrayOf(latLng[0].toDouble(), latLng[1].toDouble()) else null
    }

    /** The row stays pending until the copy is written. */
    override fun write(context: Context, values: ContentValues, src: File, relativePath: String): Uri? {
        val resolver = context.contentResolver
        values.put(RELATIVE_PATH, relativePath)
        values.put(IS_PENDING, 1)
        val uri = resolver.insert(AssetEntity.collection(values.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE)), values) ?: return null
        resolver.openOutputStream(uri)?.use { out -> src.inputStream().use { it.copyTo(out) } }
        resolver.update(uri, ContentValues().apply { put(IS_PENDING, 0) }, null, null)
        return uri
    }
}
