/*
 * Full-screen splash that waits 2000 ms and then opens GuideActivity on the first launch or
 * MainActivity on later launches, finishing itself either way. A stored boolean under
 * GuideActivity.save_key decides the target. The choice is posted as message 1 or 2 to the
 * handler. onDestroy drops any pending message.
 */
package com.vellara.biztravel.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.vellara.biztravel.R
import com.vellara.biztravel.utils.ActivityHelper
import com.vellara.library.utils.PrefUtils

class SplashScreenActivity : AppCompatActivity() {

    private var isOpenApp = false
    private val DELAYED_TIME = 2000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash_screen)

        // The default true means a missing preference counts as the first launch.
        isOpenApp = PrefUtils.getBoolean(this, GuideActivity.save_key, true)
        if (isOpenApp){
            // Writing false before the delay means every later launch takes the MainActivity
            // branch, even if this one is left early.
            PrefUtils.setBoolean(this, GuideActivity.save_key, false)
            handler.sendEmptyMessageDelayed(1,DELAYED_TIME)
        }else{
            handler.sendEmptyMessageDelayed(2,DELAYED_TIME)
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending message, so no screen is started after this activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    internal val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Skips navigation if the activity is already finishing, for example after a back
            // press during the delay.
            if (isFinishing) return
            when (msg.what) {
                1 ->  {
                    ActivityHelper.with(this@SplashScreenActivity).startActivity(GuideActivity::class.java)
                    finish()
                }
                2 ->  {
                    ActivityHelper.with(this@SplashScreenActivity).startActivity(MainActivity::class.java)
                    finish()
                }
            }
        }
    }
}
