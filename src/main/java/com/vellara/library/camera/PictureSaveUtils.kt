/*
 * Manages the shared save directory on external storage and turns a gallery pick into a uri the
 * crop step can read. The directory path is companion state that setDirectory replaces, so it
 * should be called before mkdirMyDirectory or any getDirector caller. getImgUri resolves document,
 * content and file uris to a filesystem path through a MediaStore query. It refuses paths inside
 * the app's own data directory and wraps the file as a FileProvider or file uri by SDK level.
 */
package com.vellara.library.camera

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log

import androidx.core.content.FileProvider

import com.vellara.library.CommonContans

import java.io.File

class PictureSaveUtils() {
    companion object {
        private var directory = "PictureSave"//图片保存目录名
        /**
         * Computed once from the default name and refreshed only by setDirectory. For example,
         * setDirectory("Avatars") gives <external root>/Avatars.
         */
        private var directory_pictures =
                Environment.getExternalStorageDirectory().toString() + File.separator + directory


        //创建保存路经
        fun mkdirMyDirectory() {
            //判断sdCard是否挂载
            val sIsExistSDcard = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            // With no mounted storage nothing is created, and callers still get the unmounted
            // path.
            if (sIsExistSDcard != true) {
                return
            }
            val dir = File(directory_pictures)
            if (!dir.exists()) {

                try {
                    // mkdir creates only the last path segment, so this relies on the external
                    // root already existing.
                    dir.mkdir()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("PictureUtil", "exception->$e")
                }
            }
        }



        //设置图片保存路径
        fun setDirectory(directory: String) {
            this.directory = directory
            directory_pictures =
                    Environment.getExternalStorageDirectory().toString() + File.separator + directory
        }

        //获取图片保存路径
        fun getDirector():String{
            return directory_pictures;
        }

        /**
         * 获取图片的Uri，以用于裁剪和保存的输出地址
         *
         * @param dataIntent 获取图片的回调数据
         * @return 返回当前图片的Uri
         */
        fun getImgUri(context: Context, dataIntent: Intent): Uri {
            // Stays null for an unrecognised document authority, an unknown scheme or a query with
            // no row.
            var imagePath: String? = null
            // data must be non-null, or the !! throws NullPointerException.
            val uri = dataIntent.data!!
            if (CommonContans.SDK_VERSION >= 19) {
                // 如果是document类型的uri，则应该通过id进行处理
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    if ("com.android.providers.media.documents" == uri.authority) {
                        // Media document ids have the form type:id. For docId image:42, the part
                        // after the colon, 42, becomes the selection _id=42.
                        val id = docId.split(":".toRegex()).toTypedArray()[1] // 解析得到用于查询的id
                        val selection = MediaStore.Images.Media._ID + "=" + id
                        val dataUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI // 所有的图片信息Uri
                        imagePath = getImgPath(context, dataUri, selection)
                    } else if ("com.android.providers.downloads.documents" == uri.authority) {
                        val contentUri = Uri.parse("content://downloads/public_downloads") // 所有下载的内容Uri
                        // Download ids are parsed as a long and appended to the public downloads
                        // uri, so a non-numeric id throws NumberFormatException.
                        val dataUri = ContentUris.withAppendedId(contentUri, java.lang.Long.valueOf(docId)!!)
                        imagePath = getImgPath(context, dataUri, null)
                    }
                } else if ("content" == uri.scheme) { // 如果是content类型的uri，则使用普通方式处理
                    imagePath = getImgPath(context, uri, null)
                } else if ("file" == uri.scheme) { // 如果是file类型的uri，直接获取图片路径即可
                    imagePath = uri.path
                }
            } else { // android4.4以下的系统使用普通方式处理
                imagePath = getImgPath(context, dataIntent.data!!, null)
            }
            // When no path was resolved, the picked uri itself is returned.
            val file = File(imagePath ?: return uri)
            // A resolved path inside the app's private data is refused with SecurityException
            // instead of being wrapped for the crop app.
            if (isInAppDataDir(context, file)) {
                throw SecurityException("Image path points into the application data directory")
            }

            var imgUri: Uri

            // This is the same SDK split as imagePictures: a FileProvider uri with the package
            // name as authority above 23, and a plain file uri otherwise.
            if (CommonContans.SDK_VERSION > 23) {
                imgUri = FileProvider.getUriForFile(context, context.packageName, file);
            } else {
                imgUri = Uri.fromFile(file);
            }
            return imgUri;
        }

        private fun isInAppDataDir(context: Context, file: File): Boolean {
            val dataDir = File(context.applicationInfo.dataDir).canonicalPath
            // canonicalPath resolves symlinks and .. segments. The separator check stops a sibling
            // such as /data/data/app2 from matching a data dir of /data/data/app.
            val filePath = file.canonicalPath
            return filePath == dataDir || filePath.startsWith(dataDir + File.separator)
        }

        /**
         * 通过uri和selection来获取真实的图片路径。从相册获取图片时，要区分在API19以上的情况
         *
         * @param uri       请求图片返回的uri
         * @param selection 图片的查询条件
         * @return 返回真实的图片路径
         */
        private fun getImgPath(context: Context, uri: Uri, selection: String?): String? {
            var path: String? = null
            // Only the first row's DATA column is read, and the cursor is closed whether or not a
            // row exists.
            val cursor = context.contentResolver.query(uri, null, selection, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                }
                cursor.close()
            }
            return path
        }
    }


}
