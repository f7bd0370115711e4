/*
 * Callback contract for a countdown: a per-tick Long value, then finish.
 */
package com.vellara.library.utils.timer

interface OnCountDownTimerListener {

    fun onFinish()

    fun onTick(millisUnitFinished: Long)
}
