/*
 * Sets the app locale to English for "en" and to simplified Chinese for any other value, then
 * opens LoginActivity with the given context.
 */
package com.vellara.biztravel.utils

import android.content.Context
import android.content.Intent
import com.vellara.biztravel.view.activity.LoginActivity
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages

object VellaraUtils {
    /**
     * 切换语言
     */
    fun switchLanguage(context: Context, language: String) {
        // The match is exact, so "EN" or "en-US" selects Chinese.
        if (language == "en"){
            MultiLanguages.setAppLanguage(context, LocaleContract.getEnglishLocale())
        }else{
            MultiLanguages.setAppLanguage(context, LocaleContract.getSimplifiedChineseLocale())
        }
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

}
