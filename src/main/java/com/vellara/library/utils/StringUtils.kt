/*
 * Groups stateless string helpers in a companion: phone-number length checks and masking, regex
 * checks for alphanumeric text and email addresses, null-tolerant substring and split helpers,
 * number formatting, and builders that style text with spans. Most helpers treat null or empty
 * input as a miss and return false, an empty string, an empty list or a fixed message instead of
 * throwing. getJson, the regex checks and the span builders take non-null strings.
 */
package com.vellara.library.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import com.vellara.library.R
import java.text.DecimalFormat
import java.util.regex.Pattern

public class StringUtils {

    companion object {

        /**
         * 手机号合法性验证
         */
        fun phoneNumber(str: String?): Boolean {
            if (str != null && !str.isEmpty()) {
                // Only the trimmed length is checked, so any 11 characters pass.
                if (str.trim().length == 11) {
                    return true
                }
                return false
            } else {
                return false
            }
        }

        /**
         * 是否只包含数字和大小写字母
         */
        fun pwdNumAndEnglish(str: String): Boolean {
            // The whole string must match, and the + means an empty string fails.
            var pattern = Pattern.compile("^[A-Za-z0-9]+$")
            return pattern.matcher(str).matches()
        }

        /**
         * 隐藏电话号码中间
         */
        @JvmStatic
        fun phoneNum_hide(phoneNme: String?): String {
            if (phoneNme != null && !phoneNme.isEmpty()) {
                // "13812345678" becomes "138****5678": the first three characters, four stars,
                // then everything from index 7. Shorter input gives "".
                if (phoneNme.length >= 11) {
                    val s2 = phoneNme.substring(0, 3)
                    val s3 = phoneNme.substring(7, phoneNme.length)
                    return s2 + "****" + s3
                }
                return ""

            } else {
                return ""
            }
        }

        fun changTVsize(value: String): SpannableString {
            val spannableString = SpannableString(value)
            if (value.contains(".")) {
                // The smaller size starts at the first dot, so in "12.50" indices 2 to 5 (the dot
                // and the decimals) shrink to 0.6.
                spannableString.setSpan(RelativeSizeSpan(0.6f), value.indexOf("."), value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }

        @JvmStatic
        fun doubleToString(num: Double?): String {
            if (num != null) {
                // Always two decimals: 3.14159 gives "3.14".
                val df = DecimalFormat("0.00")
                return df.format(num)
            } else {
                // A null value gives this one-decimal text rather than "0.00".
                return "0.0"
            }
        }

        fun subString(str: String?, start: Int, end: Int): String {
            // Any null, empty or out-of-range index returns the fixed error text instead of
            // throwing.
            if (str != null && !str.isEmpty() && start >= 0 && start < str.length && end >= start && end <= str.length) {
                return str.substring(start, end)
            } else {
                return "截取错误"
            }
        }

        /**
         * 字符串转数组
         */
        fun stringAndArray(str: String?, s2: String?): ArrayList<String> {
            val strings = ArrayList<String>()
            if (str != null && !str.isEmpty() && s2 != null && !s2.isEmpty()) {
                // Empty pieces are kept: "a,,b" split on "," gives ["a", "", "b"].
                val split = str.split(s2)
                for (i in 0 until split.size) {
                    strings.add(split[i])
                }
            }
            return strings
        }

        /**
         * 字符串截取分隔符之前的数据
         */
        fun sbuStringBefore(str: String?, s: String?): String {
            if (str != null && !str.isEmpty() && s != null && !s.isEmpty()) {
                // Only the first match counts: "k=v=x" on "=" gives "k" here and "v=x" from
                // sbuStringAfter.
                val indexOf = str.indexOf(s)
                if (indexOf < 0) return ""
                return str.substring(0, indexOf)
            } else {
                return ""
            }
        }

        /**
         * 字符串截取分隔符之后的数据
         */
        fun sbuStringAfter(str: String?, s: String?): String {
            if (str != null && !str.isEmpty() && s != null && !s.isEmpty()) {
                val indexOf = str.indexOf(s)
                if (indexOf < 0) return ""
                // Skips the whole separator, so a multi-character separator is not included in the
                // result.
                return str.substring(indexOf + s.length)
            } else {
                return ""
            }
        }

        @JvmStatic
        fun isEmpty(str: String?): Boolean {
            // Whitespace-only text also counts as empty.
            if (str == null || str.isBlank()) {
                return true
            }
            return false
        }

        /**
         * 判断字符串是否为空，是空则返回空
         */
        @JvmStatic
        fun checkStringReturSalforEmpty(str: String?): String {
            if (str == null || str.isBlank()) {
                return ""
            } else {
                return str
            }

        }

        /**
         * 邮箱地址是否正确
         */
        fun isEmail(str: String): Boolean {
            return Pattern.compile("\\w+@\\w+\\.\\w+").matcher(str).matches();
        }

        /**
         * 字符串拼接的json去掉数组
         */
        fun getJson(object_string: String): String {
            var string = object_string

            // Backslashes are removed first, then the first and last characters (typically
            // wrapping quotes or brackets) are dropped.
            val chars = string.replace("\\", "").toCharArray()
            // Needs at least two characters after backslash removal; fewer makes the array size
            // negative and throws.
            val jsonChar = CharArray(chars.size - 2)
            for (i in 1 until chars.size - 1) {
                jsonChar[i - 1] = chars[i]
            }
            return String(jsonChar)

        }

        fun isNumToDot(str: String): Boolean {
            // Matches exactly one character: a digit, a dot or a backslash.
            return Pattern.compile("^[0-9\\\\.]$").matcher(str).matches();
        }

        /**
         * 字符串中的数字和小数点着色
         */
        fun stringToColor(context: Context, str: String): SpannableStringBuilder {
            val builder = SpannableStringBuilder(str)
            for (i in 0 until str.length) {
                if (isNumToDot(str.get(i).toString())) {
                    // Each character gets its own one-character span, colored by whether it passes
                    // isNumToDot.
                    builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF860A)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_7E7E7E)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return builder
        }
    }

}
