/*
 * Adds a data-binding attribute, normalUrl, that loads an image from a URL into an ImageView
 * through GlideUtils.
 */
package com.vellara.library.adapter

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.vellara.library.utils.glideImg.GlideUtils

import kotlin.jvm.JvmStatic

/**
 * description:对于ImageView的属性封装
 */
class ImageBindingAdapter {
    /**
     * Data binding calls adapters without an instance, hence the companion object with JvmStatic.
     */
    companion object {
        /**
         * app:normalUrl=' '
         */
        @JvmStatic
        @BindingAdapter("normalUrl")
        fun bindingNormalImageFromServer(iv: ImageView, url: String) {
            GlideUtils.with(iv.context).glideImg(url, iv)
        }
    }

}
