/*
 * Shows short toast messages from any thread by running the display on the application's main
 * handler. A caller on the thread whose id matches the application's stored id shows the toast at
 * once, and other threads post the work to that handler. One Toast object is created lazily and
 * then reused for every later message.
 */
package com.vellara.library.utils

import android.os.Handler
import android.widget.Toast
import com.vellara.library.CommonApplication

class ToastUtils {
    companion object {
        /**
         * Created on the first showToast call and then reused, so later messages replace its text
         * instead of stacking new toasts.
         */
        private var toast: Toast? = null

        // true when the current thread is the main thread
        private fun isRunInThread(): Boolean {
            // Compares the calling thread's id with the id the application object reports.
            return android.os.Process.myTid() == CommonApplication.instances.getMainHandleID()
        }

        private fun isMainHandler(): Handler {
            return CommonApplication.instances.getMainHandle()
        }

        private fun post(runnable: Runnable): Boolean {
            return isMainHandler().post(runnable)
        }

        /**
         * 在主线程展示提示 toast
         */

        fun show(txt: String) {
            if (isRunInThread()) {
                showToast(txt)
            } else {
                // The Boolean result of post is ignored, so a failed post shows nothing.
                post(Runnable {
                    showToast(txt)
                })
            }

        }

        private fun showToast(txt: String) {
            if (toast == null) {
                toast = Toast.makeText(
                    CommonApplication.instances,
                    txt,
                    Toast.LENGTH_SHORT
                )
            } else {
                // Reusing the object means a new message replaces the old one on screen, and the
                // duration is reset to short each time.
                toast?.setText(txt)
                toast?.duration = Toast.LENGTH_SHORT
            }
            toast?.show()
        }


    }


}
