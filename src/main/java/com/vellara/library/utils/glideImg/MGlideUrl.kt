/*
 * Gives Glide a cache key equal to the URL minus its token parameter, so URLs that differ only in
 * token share cache entries.
 */
package com.vellara.library.utils.glideImg

import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide URL whose cache key ignores the token query parameter.
 */
class MGlideUrl(url: String ) : GlideUrl(url) {

    private var mUrl: String? = url

    override fun getCacheKey(): String {
    return mUrl!!.replace(deleteToken(), "")
    }
    /**
     * Example: a?token=t&x=1 yields token=t&, giving the key a?x=1. a?x=1&token=t yields &token=t,
     * also giving a?x=1.
     */
    private fun deleteToken(): String {
        val token = "token="
        var index: Int? = -1
        var lastIndex: Int? = -1
        index = if (mUrl?.indexOf("?$token")!! >= 0) {
            mUrl?.indexOf("?$token")
        } else {
            mUrl?.indexOf("&$token")
        }

        if (index != null && index == -1) {
            return ""
        }
        lastIndex = mUrl?.indexOf("&", index!!.plus(1))

        if (lastIndex != null && lastIndex == -1) {
          return  mUrl?.substring(index!!)!!
        }
        return mUrl?.substring(index!!.plus(1), lastIndex!!.plus(1))!!
    }
}
