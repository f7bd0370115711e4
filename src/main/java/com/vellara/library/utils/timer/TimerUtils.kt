/*
 * Keeps one shared tick counter and reports it to a single listener as two zero-padded fields. A
 * java.util.Timer fires on a background thread, and each firing is posted to a Handler, so
 * counting and the callback run on the Handler's looper thread. stopTimer zeroes the count and
 * discards the Timer.
 */
package com.vellara.library.utils.timer

import android.os.Handler
import java.util.Timer
import java.util.TimerTask

class TimerUtils {

    companion object {
        val instance: TimerUtils
            get() = TimerUtil.instance

        private object TimerUtil{
            val instance = TimerUtils()
        }
    }

    private val handler: Handler = Handler()
    private var timer : Timer ?= Timer()
    private var listener : OnTimerCountListener ?= null
    private var countTime : Int = 0

    /**
     * 启动定时器
     *@param delay 延时的时间 单位毫秒
     *@param period 间隔时间 毫秒
     */
    fun startTimer(delay: Long,period : Long) {
        if (timer == null) {
            timer = Timer()
        }

        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        // The count is firings, not elapsed time: 75 firings gives 75/60 and
                        // 75%60, shown as 01:15.
                        countTime+=1
                        var second = countTime / 60
                        var third = countTime % 60
                        listener?.onTimerCount(String.format("%02d:%02d",second,third))
                    }

                })

            }

        }, delay, period)
    }

    fun stopTimer() {
        countTime = 0
        timer?.cancel()
        // A cancelled Timer cannot be scheduled again, so it is dropped and the next startTimer
        // makes a new one.
        timer = null
    }

    fun setOnTimerCountListener(listener : OnTimerCountListener?) {
        this.listener = listener
    }

    interface OnTimerCountListener {
        fun onTimerCount(timeStr: String)
    }
}
