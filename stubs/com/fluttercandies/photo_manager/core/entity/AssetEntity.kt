// Stand-in for photo_manager's AssetEntity: one media store row.
package com.fluttercandies.photo_manager.core.entity

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO

class AssetEntity(val id: Long, val mediaType: Int, val path: String?) {
    fun contentUri(): Uri = ContentUris.withAppendedId(collection(mediaType), id)

    companion object {
        fun collection(mediaType: Int): Uri = when (mediaType) {
            MEDIA_TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MEDIA_TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            MEDIA_TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
    }
}
