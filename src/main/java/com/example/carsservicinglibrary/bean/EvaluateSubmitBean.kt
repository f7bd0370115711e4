/*
 * Carries the evaluation submit result as a nullable read-only string that starts empty.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * 提交评价成功回调的json数据
 */
class EvaluateSubmitBean : ResponseBean() {
    val data: String? = ""
}
