/*
 * Loads images into ImageViews through Glide, using one shared GlideUtils instance and a Context
 * held in the companion object. Callers must call GlideUtils.with(context) before any load method,
 * because every load reads that stored context with !!. String paths are wrapped in MGlideUrl so
 * the cache key drops the token parameter. Each request stores the transformed result in the disk
 * cache.
 */
package com.vellara.library.utils.glideImg

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class GlideUtils {

    companion object {
        /**
         * Every caller shares this field. Each with() call replaces it, and it is null until the
         * first call.
         */
        var context: Context? = null

        /**
         * 单例
         */
        object GlideUtil {
            var instance = GlideUtils()
        }

    /**
     * Stores the context for all later loads and returns the single instance, so calls read as
     * with(ctx).glideImg(...).
     */
    fun with(context: Context): GlideUtils {
        this.context = context
        return GlideUtil.instance
    }
    }

    /**
     * 普通图片加载
     */
    fun glideInto(path: Any?, iv: ImageView?) {
        // path must be a non-null String. It is wrapped in MGlideUrl and scaled to fit inside the
        // view.
        Glide.with(context!!.applicationContext)
                .load(MGlideUrl((path as String?)!!))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .into(iv!!)
    }
    /**
     * 圆角图片加载
     */
    fun glideIntoRoundedCorners(path: Any?, iv: ImageView?) {
        // Unlike the other String loaders, this one passes path to Glide unwrapped, so any model
        // type works but the token stays in the cache key. The radius of 10 is in pixels.
        val options = RequestOptions().transforms(CenterCrop(), RoundedCorners(10))
        Glide.with(context!!.applicationContext)
                .load(path)
                .apply(options)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv!!)
    }


    /**
     * 圆形图片加载
     */
    @SuppressLint("CheckResult")
    fun circlecGlide(path: String?, iv: ImageView?) {
        Glide.with(context!!)
                .load(MGlideUrl(path!!))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv!!)
    }
    /**
     * 圆角图片加载
     */
    @SuppressLint("CheckResult")
    fun roundedCornersgGlide(path: String?, iv: ImageView?) {
        Glide.with(context!!)
                .load(MGlideUrl(path!!))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv!!)
    }
    /**
     * 上圆角图片加载
     */
    @SuppressLint("CheckResult")
    fun topRoundedCornersgGlide(path: String?, iv: ImageView?) {
        // Rounds only the top two corners, 10 dp each, using the dp-based RoundCornerUtils rather
        // than Glide's pixel-based RoundedCorners.
        Glide.with(context!!)
                .load(MGlideUrl(path!!))
                .apply(RequestOptions.bitmapTransform(RoundCornerUtils(context!!, 10f, 10f, 0f, 0f)))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv!!)
    }

    /**
     * 普通图片加载
     */
    fun glideImg(path: String?, iv: ImageView?) {
        Glide.with(context!!)
                .load(MGlideUrl(path!!))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv!!)
    }


    /**
     * Loads a drawable resource id, which needs no URL wrapping.
     */
    fun glideImg(path: Int, iv: ImageView?) {
        Glide.with(context!!)
                .load(path)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv!!)
    }

    fun glideGigImg(drawable: Int, iv: ImageView?) {
        Glide.with(context!!)
                .asGif()
                .load(drawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv!!)
    }
}
