/*
 * Supplies a Glide bitmap transformation that clips an image to a rounded rectangle with a
 * separate radius for each corner. The constructor converts the dp radii to pixels once. transform
 * then draws the source through a shader into a pooled bitmap of the same size. The ID string
 * feeds the disk cache key and the hash, while equals compares the pixel radii, so Glide can reuse
 * results for equal corner settings.
 */
package com.vellara.library.utils.glideImg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.vellara.library.utils.ScreenHelper

import java.security.MessageDigest

/**
 * Rounds each corner of the bitmap with its own radius (given in dp).
 */
class RoundCornerUtils(context: Context,leftTop: Float = 0f, rightTop: Float = 0f, rightBottom: Float = 0f, leftBottom: Float = 0f) : BitmapTransformation() {

    private val ID: String
    private val ID_BYTES: ByteArray

    private val leftTop: Float
    private val rightTop: Float
    private val leftBottom: Float
    private val rightBottom: Float

    init {
        // Built from the dp values in the order leftTop, rightTop, leftBottom, rightBottom, so
        // distinct settings give distinct disk cache keys.
        ID = "com.example.kotlindiary.RoundCorner" + leftTop + rightTop + leftBottom + rightBottom

        this.leftTop = ScreenHelper.with(context).dip2px(leftTop).toFloat()
        this.rightTop = ScreenHelper.with(context).dip2px(rightTop).toFloat()
        this.leftBottom = ScreenHelper.with(context).dip2px(leftBottom).toFloat()
        this.rightBottom = ScreenHelper.with(context).dip2px(rightBottom).toFloat()
        this.ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundCornerUtils && leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom
    }

    override fun hashCode(): Int {
        return ID.hashCode() + leftTop.hashCode() + rightTop.hashCode() + leftBottom.hashCode() + rightBottom.hashCode()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source size, and outWidth and outHeight are not used. ARGB_8888
        // with alpha lets the clipped corners stay transparent.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())

        // Path expects x,y radius pairs clockwise from the top-left corner, so radii of (10, 10,
        // 0, 0) dp round only the top corners.
        val radii = floatArrayOf(
                leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom)
        val path = Path()
        path.addRoundRect(rectF, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
        return bitmap
    }
}
