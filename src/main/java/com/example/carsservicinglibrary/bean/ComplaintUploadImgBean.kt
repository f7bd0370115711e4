/*
 * Carries the photo upload result as one string, empty by default.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * @Comment: 行程投诉->上传照片成功返回字段
 */
class ComplaintUploadImgBean : ResponseBean() {
    var data: String = ""
}
