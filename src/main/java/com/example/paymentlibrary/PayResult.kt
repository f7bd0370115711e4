/*
 * Copies the resultStatus, result and memo entries of a string map into nullable fields, and does
 * nothing when the map is null.
 */
package com.example.paymentlibrary

import android.text.TextUtils

class PayResult {
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null
    /**
     * Other keys are skipped, and a field stays null when its key is absent.
     */
    fun payResults(rawResult: Map<String, String>?) {
        if (rawResult == null) {
            return
        }
        for (key in rawResult!!.keys) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult!![key]
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult!![key]
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult!![key]
            }
        }
    }
    
}
