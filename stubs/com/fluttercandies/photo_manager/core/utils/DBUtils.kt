// Stand-in for photo_manager's DBUtils, its pre-Android 10 queries: files and locations from the media store's own columns.
package com.fluttercandies.photo_manager.core.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.BaseColumns._ID
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE
import android.provider.MediaStore.Images.ImageColumns.LATITUDE
import android.provider.MediaStore.Images.ImageColumns.LONGITUDE
import android.provider.MediaStore.MediaColumns.DATA
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import com.fluttercandies.photo_manager.core.entity.AssetEntity
import java.io.File

object DBUtils : IDBUtils() {
    override val pathColumns = arrayOf(DATA)

    override fun path(cursor: Cursor): String? = cursor.getString(3)

    /** An asset whose file is gone counts as missing. */
    override fun exists(asset: AssetEntity) = asset.path?.let { File(it).exists() } == true

    override fun getLatLng(context: Context, assetId: String): DoubleArray? =
        context.contentResolver.query(files, arrayOf(LATITUDE, LONGITUDE), "$_ID = ?", arrayOf(assetId), null)?.use {
            if (it.moveToFirst() && !it.isNull(0) && !it.isNull(1)) doubleArrayOf(it.getDouble(0), it.getDouble(1)) else null
        }

    /** The copy goes to the shared storage's relative path before the row is inserted. */
    override fun write(context: Context, values: ContentValues, src: File, relativePath: String): Uri? {
        val dest = File(File(Environment.getExternalStorageDirectory(), relativePath), values.getAsString(DISPLAY_NAME))
        src.copyTo(dest, overwrite = true)
        values.put(DATA, dest.path)
        return context.contentResolver.insert(AssetEntity.collection(values.getAsInteger(MEDIA_TYPE)), values)
    }
}
