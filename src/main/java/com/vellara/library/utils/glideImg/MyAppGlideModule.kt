/*
 * Registers the app-wide Glide module for Glide's annotation processor.
 */
package com.vellara.library.utils.glideImg

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
