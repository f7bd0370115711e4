package com.vellara.library.bean

/**
 * The envelope every answer shares: code (200 is success) and msg. Subclasses declare their data.
 */
open class ResponseBean {
    var code: Int = 0
    var msg: String? = null
}
