package com.example.carsservicinglibrary.custom

import android.content.Context
import android.util.AttributeSet

/**
 * The star bar of the finished-ride card and the rating sheet: the library's RatingBarView with
 * the calls these screens make. A tap lights the stars up to the one tapped and reports its number
 * while the bar is enabled.
 */
class RatingBarView(context: Context, attrs: AttributeSet) : com.vellara.library.widget.RatingBarView(context, attrs) {

    /** The number of stars lit. */
    val starCount: Int
        get() = getCurrentStartScore()

    /** Lights [starCount] stars; [clickable] says whether taps still change them. */
    fun setStar(starCount: Int, clickable: Boolean) {
        setStartScore(starCount)
        isEnabled = clickable
    }

    fun setOnRatingListener(listener: OnRatingListener) {
        setOnStartClickListener(object : OnStartClickListener {
            override fun onStartClick(position: Int) {
                if (isEnabled) {
                    setStartScore(position)
                    listener.onRating(null, position)
                }
            }
        })
    }

    fun interface OnRatingListener {
        fun onRating(bindObject: Any?, rating: Int)
    }
}
