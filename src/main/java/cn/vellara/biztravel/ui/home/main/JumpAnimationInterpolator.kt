/*
 * Maps animation progress to a rise and fall. A parabola lifts the value from 0 to 0.5 at the
 * midpoint, and a circular arc then brings it back to 0 at an input of 1.
 */
package cn.vellara.biztravel.ui.home.main

import android.view.animation.Interpolator

import kotlin.math.sqrt

class JumpAnimationInterpolator : Interpolator {
  override fun getInterpolation(input: Float): Float {
    if (input <= 0.5)
      return (0.5 - 2 * (0.5 - input) * (0.5 - input)).toFloat()
    else {
      // The arc is centred at input 1 with radius 0.5. At 0.5 the root is 0, giving 0.5; at 1 the
      // root is 0.5, giving 0.
      return (0.5 - sqrt((input - 0.5f).toDouble() * (1.5f - input))).toFloat()
    }
  }
}
