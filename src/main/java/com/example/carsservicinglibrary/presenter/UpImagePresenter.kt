/*
 * Collects image file paths from the camera or the gallery into an ordered list of slots.
 * takeCameraPhoto and onOpenPhotoWall start an activity for a result, with request codes 9 and 1.
 * The host then passes the returned Intent to onTakePhotoResult or onOpenPhotoWallResult, which
 * turns it into a file path, rejects empty files and stores the path at the given position. Every
 * change to the list is sent to the registered listener, and getImgUpPath joins the list into one
 * string. The camera result relies on imageFiele and imageUri set by takeCameraPhoto, so both
 * steps must run on the same instance.
 */
package com.example.carsservicinglibrary.presenter

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.example.carsservicinglibrary.R
import com.vellara.library.utils.FileUtils
import com.vellara.library.utils.ToastUtils
import java.io.File

/**
 * 选着图片，点击图片获取图片路径
 */
class UpImagePresenter {
    /**
     * Target file of the current camera capture, kept between takeCameraPhoto and
     * onTakePhotoResult.
     */
    private var imageFiele: File? = null
    private var imageUri: Uri? = null
    private var filePathListener: OnGetPictureFilePathSuccess? = null

    /**
     * Permission sets for the camera and the gallery flows; nothing in this class requests them,
     * it only exposes the arrays.
     */
    var takePhotoArray: Array<String>
        = arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
    var photoWallArray = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Chosen paths in slot order; the index is the position passed to the result handlers.
     */
    val list = arrayListOf<String>()

    private fun creageImageFile(isCope:Boolean): File {
        // The file name is the current time in milliseconds, e.g. 1700000000000.jpg. Only the
        // parent directory is created here, and the camera app writes the file.
        val imagePath = Environment.getExternalStorageDirectory().toString()+"/" + Environment.DIRECTORY_DOWNLOADS + "/" +
                System.currentTimeMillis() + ".jpg"
        val imageFiele = File(imagePath)
        if (!imageFiele.parentFile.exists()) {
            imageFiele.parentFile.mkdir()
        }
        return imageFiele
    }

    /*拍照
    * */
    fun takeCameraPhoto(activity: Activity) {
        imageFiele = creageImageFile(false)
        if (null != imageFiele) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= 24) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                imageUri = FileProvider.getUriForFile(activity, "cn.vellara.biztravel", imageFiele!!)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            }else {
                imageUri = Uri.fromFile( imageFiele )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            // Request code 9; the host's onActivityResult has to route this code to
            // onTakePhotoResult.
            activity.startActivityForResult(intent, 9)
        }else{
            ToastUtils.show(activity.getString(R.string.sd_car_cantuse))
        }
    }

    fun onTakePhotoResult(context: Context, data: Intent?,position: Int){
        // With EXTRA_OUTPUT set, camera apps usually return no data Intent. A null data therefore
        // means the photo was written to imageFiele, and a non-null data is ignored.
        if (data == null&&null != imageFiele) {
            // On API 24 and up, imageUri is a content URI, so a file URI is built from imageFiele
            // for the path lookup.
            val path = FileUtils.getPath(context,if (Build.VERSION.SDK_INT >= 24) Uri.fromFile(imageFiele) else imageUri)
            // File.length() returns 0 both for a missing file and for an empty one, so both cases
            // show the error toast.
            if (File(path).length() > 0) {
                onImageClickGetPathResult(path,position)
            }else{
                ToastUtils.show("照片选择有误，请重新选择")
            }
        }
    }

    private fun getPath(context: Context, uri: Uri): String {
        val resolver: ContentResolver =
            context.getContentResolver()
        val thumbnailColumn = arrayOf(MediaStore.Images.ImageColumns.DATA)
        // Reads the DATA column of the picked media row, which holds its filesystem path.
        val cursor = resolver.query(uri, thumbnailColumn, null, null, MediaStore.Images.Media.DATE_ADDED)!!
        return cursor.use {
            val photoIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
            cursor.moveToFirst()
            cursor.getString(photoIndex)
        }
    }

    fun onOpenPhotoWall(activity: Activity){
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Request code 1 must be routed to onOpenPhotoWallResult.
        activity.startActivityForResult(intent, 1)
    }

    fun onOpenPhotoWallResult(context:Context,data: Intent,position: Int){
        val uri = data.data!!
        val path = getPath(context,uri)
        if (File(path).length() > 0) {
            onImageClickGetPathResult(path,position)
        }else{
            ToastUtils.show("照片选择有误，请重新选择")
        }
    }

    private fun onImageClickGetPathResult(path: String,position: Int) {
        // A position at or past the end appends: position 5 on a list of 2 stores the path at
        // index 2. Any other position replaces that slot.
        if (list.size <= position) {
            list.add(path)
        }else {
            val array = arrayListOf<String>()
            for (i in 0..list.size-1) {
                if (i == position) {
                    array.add(path)
                }else {
                    array.add(list[i])
                }
            }
            list.clear()
            list.addAll(array)
            array.clear()
        }
        // The listener receives the live list instance, not a copy.
        filePathListener?.onGetFilePathSuccess(list)
    }

    interface OnGetPictureFilePathSuccess {
        fun onGetFilePathSuccess(list: ArrayList<String>)
    }

    fun setOnGetPictureFilePathSuccess(listener: OnGetPictureFilePathSuccess) {
        this.filePathListener = listener
    }

    fun deletePictureByPositon(i: Int) {
        // An index outside 0 until size throws IndexOutOfBoundsException; later entries shift down
        // one slot.
        list.removeAt(i)
        filePathListener?.onGetFilePathSuccess(list)
    }

    fun getImgUpPath(): String{
        // ArrayList.toString gives "[a, b]", which becomes "a; b" with the space kept after each
        // separator. A comma inside a path also becomes ";", and an empty list gives an empty
        // string.
        return if (list.isNullOrEmpty())"" else list.toString().replace("[", "").replace("]", "").replace(",", ";")
    }

}
