package com.example.carsservicinglibrary.imp

/**
 * description:  司机服务结束评价弹框监听
 */

interface EvaluationDriverPopListener {

    /**
     * 星级打分
     */
    fun onEvaluationTag(ratingScore: String)

    /**
     * 评论提交数据
     */
    fun onEvaluationSubmit(level: Int, comment: String)

    /**
     * 评价弹框关闭
     */
    fun onDismissPopWindow(isSubmitSuccess: Boolean, desc: String, startNum: Int)
}
