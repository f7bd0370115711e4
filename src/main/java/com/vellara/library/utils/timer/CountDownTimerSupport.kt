/*
 * A Handler on the main looper reposts one tick Runnable, and the running and paused flags control
 * what resume may do. start always begins again from millisInFuture. pause keeps millisLeft, stop
 * sets it to zero and reset refills it.
 */
package com.vellara.library.utils.timer

import android.os.Handler
import android.os.Looper

/**
 * Counts down from millisInFuture in steps of countDownInterval on the main thread, telling the
 * listener each tick and at the end.
 */
class CountDownTimerSupport(private val millisInFuture: Long, private val countDownInterval: Long) : ITimerSupport {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var millisLeft = millisInFuture
    private var running = false
    private var paused = false

    private val tick = object : Runnable {
        override fun run() {
            // With 10000 and 1000, start reports 10000 and the ticks report 9000 down to 1000. The
            // tenth tick then finishes instead of reporting 0.
            millisLeft -= countDownInterval
            if (millisLeft <= 0) {
                running = false
                millisLeft = 0
                listener?.onFinish()
            } else {
                listener?.onTick(millisLeft)
                handler.postDelayed(this, countDownInterval)
            }
        }
    }

    fun setOnCuntDownTimerListener(listener: OnCountDownTimerListener) {
        this.listener = listener
    }

    override fun start() {
        handler.removeCallbacks(tick)
        millisLeft = millisInFuture
        running = true
        paused = false
        listener?.onTick(millisLeft)
        handler.postDelayed(tick, countDownInterval)
    }

    override fun pause() {
        handler.removeCallbacks(tick)
        // Pausing an already paused timer keeps paused true; pausing a stopped timer leaves it
        // false, so resume then does nothing.
        paused = paused || running
        running = false
    }

    override fun resume() {
        // A stopped or finished timer has millisLeft 0 and fails the range check, so only a paused
        // count can resume.
        if (!running && paused && millisLeft in 1..millisInFuture) {
            paused = false
            running = true
            handler.postDelayed(tick, countDownInterval)
        }
    }

    override fun stop() {
        handler.removeCallbacks(tick)
        running = false
        paused = false
        millisLeft = 0
    }

    override fun reset() {
        stop()
        millisLeft = millisInFuture
    }
}
