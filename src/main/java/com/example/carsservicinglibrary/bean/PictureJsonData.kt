/*
 * Holds a picture address returned by the server as one string, empty by default.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * 图片地址bean
 */
class PictureJsonData : ResponseBean() {
    var data: String = ""
}
