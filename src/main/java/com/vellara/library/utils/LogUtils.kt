/*
 * Thin Logger wrappers under one fixed tag; d, i and e turn a null message into an empty string
 * first.
 */
package com.vellara.library.utils

import com.orhanobut.logger.Logger

/**
 * Logging through Logger, which CommonApplication sets up.
 */
object LogUtils {
    private const val TAG = "biztravel"

    @JvmStatic
    fun d(msg: String?) = Logger.t(TAG).d(msg ?: "")

    @JvmStatic
    fun i(msg: String?) = Logger.t(TAG).i(msg ?: "")

    @JvmStatic
    fun e(msg: String?) = Logger.t(TAG).e(msg ?: "")

    /**
     * A null tag falls back to the shared one.
     */
    @JvmStatic
    fun e(tag: String?, msg: String?) = Logger.t(tag ?: TAG).e(msg ?: "")

    @JvmStatic
    fun json(json: String?) = Logger.t(TAG).json(json)
}
