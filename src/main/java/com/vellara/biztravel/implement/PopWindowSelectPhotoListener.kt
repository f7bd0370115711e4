/*
 * Callbacks for the two option buttons of the photo-selection popup.
 */
package com.vellara.biztravel.implement

interface PopWindowSelectPhotoListener {

    fun popWindowFirstOnclick()

    fun popWindowSecondOnclick()
}
