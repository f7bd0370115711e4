/*
 * Holds a numeric code and message; super() passes no message, so Throwable.message stays null.
 */
package com.vellara.library.network

/**
 * @Description: this is NetworkNot200Exception Class
 */
class NetworkNot200Exception : RuntimeException {

    val code: Int
    val errorMessage: String

    constructor(code: Int, errorMessage: String): super(){
        this.code = code
        this.errorMessage = errorMessage
    }
}
