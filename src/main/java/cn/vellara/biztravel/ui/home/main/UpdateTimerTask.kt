/*
 * Timer task that moves each tick onto the fragment's handler, so updateData runs on that
 * handler's thread.
 */
package cn.vellara.biztravel.ui.home.main

import java.util.TimerTask

class UpdateTimerTask(val fragment: HomeFragment) : TimerTask() {
  override fun run() {
    fragment.handler.post {
      fragment.updateData()
    }
  }
}
