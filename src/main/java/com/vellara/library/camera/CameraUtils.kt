/*
 * Runs a pick-or-capture, then crop, flow for one square image and shows the result in an
 * ImageView. A caller gets the shared instance through with(), which stores the Context that later
 * calls cast to AppCompatActivity to launch intents. photoSelect or imagePictures starts the flow,
 * and the host must forward its activity results to onActivityResult. That method routes gallery
 * and camera results to startPhotoZoom, which crops into crop.jpg; the crop result is re-saved as
 * a JPEG under Icon and loaded into the view.
 */
package com.vellara.library.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.vellara.library.CommonContans
import com.vellara.library.R
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.ToastUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

class CameraUtils {


    /**
     * Request codes 0, 1 and 2 let onActivityResult tell gallery, camera and crop results apart,
     * so they must stay distinct.
     */
    private var REQUEST_IMG_GET: Int = 0 // 读取图片请求码
    private val  REQUEST_CAMERA_GET:Int=1//拍照
    private  val  REQUEST_IMAGE_CUTTING:Int=2
    /**
     * Set only by setPicToView to the saved icon file, and kept across calls on the shared
     * instance.
     */
    private var path: String? = null
    /**
     * The same name is used for the camera capture in the base directory and for the saved icon in
     * the Icon subfolder.
     */
    private var IMAGE_FILE_NAME: String = "user_head_icon.jpg"

    companion object {

        /**
         * Each with() call replaces this, so every method uses the most recently passed Context.
         */
        private  lateinit var context: Context

        fun with(context: Context):CameraUtils {
            this.context=context
            return CameraUtil.instance
        }

        /**
         * The holder's instance is created once, so every with() call returns the same CameraUtils
         * and shares its fields.
         */
        object CameraUtil{
            val instance= CameraUtils()
        }
    }



    /*查看图片
   * */
    fun photoSelect() {
        val picIntent:Intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // resolveActivity returns null when no app handles ACTION_PICK, and a toast is shown
        // instead of launching.
        if (picIntent.resolveActivity(context.packageManager) != null) {
            /*利用系统api选择图片*/
            (context as AppCompatActivity).startActivityForResult(picIntent, REQUEST_IMG_GET)
        } else
            ToastUtils.show(context.getString(R.string.no_find_img))

    }

    /*打开照相
   * */
    fun imagePictures() {
        PictureSaveUtils.mkdirMyDirectory()
        // The capture target is user_head_icon.jpg directly in the save directory;
        // onActivityResult rebuilds this same path for REQUEST_CAMERA_GET.
        val file = File(PictureSaveUtils.getDirector(), IMAGE_FILE_NAME)
        //文件夹不存在就创建
        if (!file.parentFile.exists()) {
            file.mkdir()
        }
        val camIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        var pictureUri: Uri;
        // Above SDK 23 the camera app gets a FileProvider content uri, with the package name as
        // authority, plus read and write grants; otherwise it gets a file uri.
        if (CommonContans.SDK_VERSION > 23){
            camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            camIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pictureUri = FileProvider.getUriForFile(context, (context).packageName, file);
        }else {
            pictureUri = Uri.fromFile(file);
        }
        // EXTRA_OUTPUT makes the camera write the full picture to the file instead of returning a
        // thumbnail in the result.
        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri)
        (context as AppCompatActivity).startActivityForResult(camIntent, REQUEST_CAMERA_GET);
    }


    /**
     * 裁剪图片方法实现
     */
    private fun startPhotoZoom(uri: Uri) {
        // 调用系统自带的裁剪功能
        PictureSaveUtils.mkdirMyDirectory()
        val crop = File(PictureSaveUtils.getDirector(), "crop.jpg")

        // Any old crop.jpg is removed first, so the file read back for REQUEST_IMAGE_CUTTING comes
        // from this crop.
        try {
            if (crop.exists()) {
                crop.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val uri1 = Uri.fromFile(crop)

        val cropIntent = Intent("com.android.camera.action.CROP")
        // From Android N the source is usually a content uri, so the crop app is granted read
        // access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            //用于传递要裁剪的图片
            cropIntent.setDataAndType(uri, "image/*")
            //可裁剪
            cropIntent
                    .putExtra("crop", "true")
            // 设置裁剪框的宽高比例
            cropIntent.putExtra("aspectX", 1)
            // An aspect of 1:1 with outputX and outputY of 300 asks for a 300x300 square.
            cropIntent.putExtra("aspectY", 1)
            //系统裁剪后保存时图片的宽高
            cropIntent.putExtra("outputX", 300)
            cropIntent.putExtra("outputY", 300)
            cropIntent.putExtra("scale", true)
            // With return-data false the crop app writes to uri1 instead of returning a bitmap in
            // the result intent.
            cropIntent.putExtra("return-data", false)
            //用于保存剪切后的图片
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri1)
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            cropIntent.putExtra("noFaceDetection", true)
            //跳转至裁剪界面
            (context as AppCompatActivity).startActivityForResult(cropIntent, REQUEST_IMAGE_CUTTING)
        } catch (e: Exception) {
            // An error while building or launching the intent, such as no activity handling the
            // crop action, is only printed.
            e.printStackTrace()
        }
    }


    /**
     * Decodes the cropped image and, when storage is mounted, writes it as a quality-100 JPEG to
     * Icon/user_head_icon.jpg. It then decodes that file again to fill iv. A null uri or an
     * undecodable stream returns without touching the view.
     */
    private fun setPicToView(iv: ImageView, uri: Uri?) {
        if (uri == null) {
            return
        }
        var bitmap: Bitmap? = null

        try {
            // use closes the stream after decoding, and a null stream leaves bitmap null.
            bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (bitmap == null) {
            return
        }

        // path is updated only on this branch. When storage is unmounted, the reload below uses a
        // path stored by an earlier call, or returns if none exists.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val file = File(PictureSaveUtils.getDirector(), "Icon")//图标路径
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.d("文件夹创建失败", "in setPicToView->文件夹创建失败")
                } else {
                    Log.d("文件夹创建成功", "in setPicToView->文件夹创建成功")
                }
            }
            val pictureFile = File(file, IMAGE_FILE_NAME)
            //文件夹不存在就创建
            if (!pictureFile.parentFile.exists()) {
                pictureFile.mkdir()
            }
            path = pictureFile.path
            LogUtils.i("path:" + pictureFile.path)
            //将图片压缩保存到文件
            try {
                FileOutputStream(pictureFile).use { fos ->
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        val inputStream= FileInputStream(path ?: return)
        val bitmap2 = inputStream.use { BitmapFactory.decodeStream(it) }
        iv.setImageBitmap(bitmap2)
    }

    /**
     * Must be called from the host activity's onActivityResult. appPacked is the FileProvider
     * authority for the camera file, while imagePictures uses the package name for that same file.
     */
    fun onActivityResult(iv: ImageView, appPacked:String,requestCode: Int, resultCode: Int, data: Intent?){

        // Cancelled or failed results from any step are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Crop step: the fixed crop.jpg written by startPhotoZoom is shown.
        if (requestCode == REQUEST_IMAGE_CUTTING) {
            setPicToView(iv, Uri.fromFile(File(PictureSaveUtils.getDirector(), "crop.jpg")))
        } else if (requestCode == REQUEST_CAMERA_GET) {
            // Camera step: the capture file is wrapped as a uri again and sent to cropping.
            var pictureFile = File(PictureSaveUtils.getDirector(), IMAGE_FILE_NAME)
            var uri: Uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, appPacked, pictureFile);
            } else {
                uri = Uri.fromFile(pictureFile);
            }
            startPhotoZoom(uri)
        } else if (requestCode == REQUEST_IMG_GET) {
            // 判断data是否为空
            if (data != null) {
                // Gallery step: the picked uri is resolved and wrapped again before cropping, and
                // a null data intent skips it.
                startPhotoZoom(
                        PictureSaveUtils.getImgUri(
                                context,
                                data
                        )
                )
            }
        }
    }


}
