/*
 * Lifecycle contract for a timer: start, pause, resume, stop, reset.
 */
package com.vellara.library.utils.timer

interface ITimerSupport {
    fun start()
    fun pause()
    fun resume()
    fun stop()
    fun reset()
}
