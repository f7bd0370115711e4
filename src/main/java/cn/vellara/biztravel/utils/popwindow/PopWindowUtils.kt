/*
 * Shows action popups at the bottom of the screen: a two-button layout through setPopWindow and a
 * one-button call layout through setCallPhonePopWindow, each with a cancel view. One shared
 * instance from with() keeps the current popup, its views and a single PopWindowListener in
 * fields. For the callbacks to fire, setPopWindowOnclickListener must be called before a button is
 * tapped, and that listener stays until it is replaced. A shared click listener dismisses the
 * popup, then forwards first or second taps to the listener, while cancel only dismisses.
 * Dismissal restores the activity window's opacity and clears the popup and its layout.
 */
package cn.vellara.biztravel.utils.popwindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.vellara.biztravel.R

/**
 * 单例
 */
class PopWindowUtils {
    private var popwindow: PopupWindow? = null
    private var contentView: View? = null
    /**
     * These button fields are public and are not cleared on dismiss, so they keep pointing at the
     * views of the last layout that set them.
     */
    var setup_avoid_pay: TextView? = null
    var close_avoid_pay: TextView? = null
    var cancel: TextView? = null
    /**
     * A single listener serves both show methods and is kept across dismissals.
     */
    private var popWindowlistener: PopWindowListener? = null


    fun setPopWindowOnclickListener(popWindowlistener: PopWindowListener) {
        this.popWindowlistener = popWindowlistener
    }

    companion object {
        class WalletAvoidPayPopWindowUtil {
            companion object {
                val instance = PopWindowUtils()
            }
        }

        /**
         * Returns the instance that is created on first use and shared by all callers.
         */
        fun with(): PopWindowUtils {
            return WalletAvoidPayPopWindowUtil.instance
        }
    }

    /**
     * @param context
     * @param v
     * @param firstTxt  按钮1文案
     * @param secondTxt 按钮2文案
     */
    fun setPopWindow(context: Context, v: View, firstTxt: String?, secondTxt: String?) {
        popwindow = PopupWindow()
        //设置弹出窗体的宽
        popwindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        //设置弹出窗体的高
        popwindow?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflated on every call, so each show method gets its own layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.my_wallet_dialog, null)
        setup_avoid_pay = contentView?.findViewById<TextView>(R.id.setup_avoid_pay)
        close_avoid_pay = contentView?.findViewById<TextView>(R.id.close_avoid_pay)
        cancel = contentView?.findViewById<TextView>(R.id.cancel)
        // A null text leaves the button empty.
        setup_avoid_pay?.text = firstTxt
        close_avoid_pay?.text = secondTxt
        // The buttons and cancel share one listener, which picks the action by view id.
        setup_avoid_pay?.setOnClickListener(listener)
        close_avoid_pay?.setOnClickListener(listener)
        cancel?.setOnClickListener(listener)
        popwindow?.setContentView(contentView)
        popwindow?.setBackgroundDrawable(BitmapDrawable())//添加背景图
        setBackgroundAlpha(context, 0.4f)//设置屏幕透明度
        popwindow?.isTouchable = true
        popwindow?.isFocusable = true
        popwindow?.isOutsideTouchable = true
        popwindow?.animationStyle = R.style.popWindow_animation//添加动画
        popwindow?.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)//设置弹出窗口的位置
        popwindow?.setOnDismissListener(PopupWindow.OnDismissListener {
            //在dismiss中恢复透明度
            setBackgroundAlpha(context, 1f)
            // 释放该页面的弹窗视图
            contentView = null
            popwindow = null
        })
    }

    fun setCallPhonePopWindow(context: Context, v: View, firstTxt: String?) {
        popwindow = PopupWindow()
        //设置弹出窗体的宽
        popwindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        //设置弹出窗体的高
        popwindow?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView = LayoutInflater.from(context).inflate(R.layout.call_phone_dialog, null)
        // The call layout reuses the setup_avoid_pay and cancel ids, so its button triggers
        // popWindowFirstOnclick; close_avoid_pay is not reassigned and keeps any view from an
        // earlier setPopWindow call.
        setup_avoid_pay = contentView?.findViewById<TextView>(R.id.setup_avoid_pay)
        cancel = contentView?.findViewById<TextView>(R.id.cancel)
        setup_avoid_pay?.text = firstTxt
        setup_avoid_pay?.setOnClickListener(listener)
        cancel?.setOnClickListener(listener)
        popwindow?.setContentView(contentView)
        popwindow?.setBackgroundDrawable(BitmapDrawable())//添加背景图
        setBackgroundAlpha(context, 0.4f)//设置屏幕透明度
        popwindow?.isTouchable = true
        popwindow?.isFocusable = true
        popwindow?.isOutsideTouchable = true
        popwindow?.animationStyle = R.style.popWindow_animation//添加动画
        popwindow?.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)//设置弹出窗口的位置
        popwindow?.setOnDismissListener(PopupWindow.OnDismissListener {
            //在dismiss中恢复透明度
            setBackgroundAlpha(context, 1f)
            // 释放该页面的弹窗视图
            contentView = null
            popwindow = null
        })
    }

    /**
     * Acts on close_avoid_pay from the most recent setPopWindow layout, so it should be called
     * after setPopWindow; before any such call it does nothing.
     */
    fun setSecondTextColor(color: Int) {
        close_avoid_pay?.setTextColor(color)
    }

    /**
     * 设置窗口的透明度
     *
     * @param context
     * @param bgAlpha 透明度
     */
    private fun setBackgroundAlpha(context: Context, bgAlpha: Float) {
        val activity = context as AppCompatActivity
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = bgAlpha
        // Same truncation as above: 0.4f gives 0 and dims, 1f gives 1 and clears the dim flag.
        if (bgAlpha.toInt() == 1) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        activity.window.attributes = lp
    }

    /**
     * 按钮点击事件
     */
    private val listener = View.OnClickListener { v ->
        when (v?.id) {
            // Each branch dismisses the popup before running its callback; a view with none of
            // these three ids does nothing.
            R.id.setup_avoid_pay -> {
                popwindow?.dismiss()
                popWindowlistener?.popWindowFirstOnclick()
            }
            R.id.close_avoid_pay -> {
                popwindow?.dismiss()
                popWindowlistener?.popWindowSecondOnclick()

            }
            // Cancel only dismisses and calls neither callback.
            R.id.cancel -> {
                popwindow?.dismiss()
            }
        }
    }
}
