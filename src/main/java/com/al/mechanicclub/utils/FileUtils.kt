/*
 * Saves a downloaded HTTP response body and makes it visible to the user. writeResponseBodyToDisk
 * streams the body into the app's external Downloads folder, then has copyFileToDownloads copy it
 * into the shared Downloads/Example Motors folder and galleryAddPic ask the media scanner to index
 * the private file. copyFileToDownloads inserts a MediaStore row from Android 10 on and uses a
 * FileProvider URI before that, then copies the bytes through the ContentResolver. The result is a
 * Boolean, with any IOException in the chain giving false.
 */
package com.al.mechanicclub.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.content.FileProvider

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files

import okhttp3.ResponseBody

class FileUtils {

    companion object {
        fun writeResponseBodyToDisk(
            context: Context,
            body: ResponseBody,
            fileName: String
        ): Boolean {
            try {
                // The app-specific external directory needs no storage permission; it is created
                // when missing.
                val downloadsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdir()
                }

                // An empty name falls back to one fixed PDF name, so a later unnamed download
                // overwrites the earlier one.
                val file: File = if (TextUtils.isEmpty(fileName)) {
                    File(downloadsDir, "gallery_file.pdf");
                } else {
                    File(downloadsDir, fileName)
                }
                if (!file.absoluteFile.exists()) {
                    file.createNewFile()
                }
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                try {
                    val buffer = ByteArray(4096)
                    inputStream = body.byteStream()
                    outputStream = FileOutputStream(file)
                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    while (true) {
                        val read = inputStream!!.read(buffer)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                    // Runs only after the whole body is written and flushed; an IOException from
                    // the public copy is caught below and reported as false even though the
                    // private file is complete.
                    copyFileToDownloads(context, file)
                    galleryAddPic(context, file)
                    return true
                } catch (e: IOException) {
                    return false
                } finally {
                    // The finally block closes both streams on every path, including after a
                    // return.
                    if (inputStream != null) {
                        inputStream.close()
                    }
                    if (outputStream != null) {
                        outputStream.close()
                    }
                }
            } catch (e: IOException) {
                return false
            }
        }

        @Throws(IOException::class)
        fun copyFileToDownloads(context: Context, downloadedFile: File): Uri? {
            // The public folder is created on both API branches; before Android 10 the
            // FileProvider URI points at a file inside it.
            val downloadDir =
                File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ), "Example Motors"
                )
            if (!downloadDir.exists())
                downloadDir.mkdir()
            val resolver = context.contentResolver
            var uri: Uri? = null

            // From Android 10 a Downloads row with name, probed MIME type, size and relative path
            // is inserted, and its content URI becomes the copy target.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, downloadedFile.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, Files.probeContentType(downloadedFile.toPath()))
                    put(MediaStore.MediaColumns.SIZE, downloadedFile.length())
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS
                                + "/Example Motors"
                    )
                }
                uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                // The authority must match a FileProvider declared in the manifest under this
                // name.
                val authority = "${context.packageName}.fileprovider"

                uri =
                    FileProvider.getUriForFile(
                        context,
                        authority,
                        File(downloadDir, downloadedFile.name)
                    )
            }
            // A null URI, such as from a failed insert, skips the copy and null is returned.
            uri?.let { // Only proceed if the Uri isn't null.

                // use closes the stream afterwards; if the resolver returns null, the safe calls
                // below write nothing.
                resolver.openOutputStream(it).use { os ->
                    val bytes = ByteArray(1024)

                    BufferedInputStream(FileInputStream(downloadedFile.absoluteFile)).use { bis ->

                        var bytesRead = bis.read(bytes, 0, bytes.size)
                        while (bytesRead != -1) {
                            os?.write(bytes, 0, bytesRead)
                            bytesRead = bis.read(bytes, 0, bytes.size)
                        }
                        os?.apply {
                            flush()
                        }
                    }
                }

            }

            return uri
        }

        private fun galleryAddPic(context: Context, f: File) {
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
                val contentUri: Uri = Uri.fromFile(f)
                mediaScanIntent.data = contentUri
                context.sendBroadcast(mediaScanIntent)
            }
        }
    }
}
