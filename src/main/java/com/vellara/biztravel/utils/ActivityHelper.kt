/*
 * Starts activities through one shared helper. A with call stores the calling activity and a fresh
 * Intent in companion state, and the following startActivity call sets the target class on that
 * Intent, launches it, then clears the stored activity. When login is required and UserInstance
 * reports no login, LoginActivity is launched instead.
 */
package com.vellara.biztravel.utils

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vellara.biztravel.view.activity.LoginActivity
import com.vellara.library.user.UserInstance

class ActivityHelper {
    fun startActivity(cls: Class<*>, isNeedLogin : Boolean = false) {
        // Redirects to LoginActivity when login is required but absent, then returns without
        // launching cls.
        if (isNeedLogin and !UserInstance.isLogin()){
            intent?.setClass(activity!!, LoginActivity::class.java)
            activity?.startActivity(intent)
            // The activity is cleared after each launch, so a second startActivity without a new
            // with() call fails at activity!!.
            activity = null
            return
        }
        intent?.setClass(activity!!, cls)
        activity?.startActivity(intent)
        activity = null
    }

    fun startActivity(cls: Class<*>, bundle: Bundle, isNeedLogin : Boolean = false) {
        if (isNeedLogin and !UserInstance.isLogin()){
            intent?.setClass(activity!!, LoginActivity::class.java)
            activity?.startActivity(intent)
            activity = null
            return
        }
        intent?.setClass(activity!!, cls)
        // The bundle is attached under the key "bundle", but only on this path; the login redirect
        // above drops it.
        intent?.putExtra("bundle", bundle)
        activity?.startActivity(intent)
        activity = null
    }

    companion object {
        private var helper: ActivityHelper? = null
        private var activity: AppCompatActivity? = null
        private var intent: Intent? = null
        fun with(activity: AppCompatActivity): ActivityHelper {
            // The default start adds FLAG_ACTIVITY_CLEAR_TOP; withNormalStart adds no flag.
            return  with(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        fun withNormalStart(activity: AppCompatActivity): ActivityHelper {
            Companion.activity = activity
            if (helper == null) {
                helper = ActivityHelper()
            }
            intent = Intent()
            return helper!!
        }

        fun with(activity: AppCompatActivity, flag: Int): ActivityHelper {
            Companion.activity = activity
            if (helper == null) {
                helper = ActivityHelper()
            }
            intent = Intent()
            intent?.addFlags(flag)
            return helper!!
        }
    }
}
