/*
 * Shows a popup at the bottom of the screen with an order's fee breakdown. If the list of price
 * lines is non-empty, the lines are shown through FeeDetailsAdapter; otherwise one label shows the
 * total price. One shared instance, reached through with(), keeps the popup and its views in
 * fields between calls. setPopWindow builds a new PopupWindow, reuses or inflates the layout,
 * fills it, dims the activity window and shows the popup. The dismiss listener restores full
 * opacity and nulls every field, so the next call starts from a fresh layout.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.adapter.FeeDetailsAdapter
import cn.vellara.biztravel.entity.OrderDetailsEntity

/**
 * 单例
 */
class OrderPricePopWindowUtils {
    private var popwindow: PopupWindow? = null
    private var contentView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FeeDetailsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var use_cars_fee: TextView? = null
    private var tv_use_cars_fee: TextView? = null

    companion object {
        class WalletAvoidPayPopWindowUtil {
            companion object {
                /**
                 * Created when the holder class is first initialized, which is the first call to
                 * with(), and shared by every caller afterwards.
                 */
                val instance = OrderPricePopWindowUtils()
            }
        }

        fun with(): OrderPricePopWindowUtils {
            return WalletAvoidPayPopWindowUtil.instance
        }
    }

    /**
     * @param context
     * @param v
     * @param priceFee   费用明细
     * @param totalPrice 总价
     */
    fun setPopWindow(
        context: Context,
        v: View,
        priceFee: ArrayList<OrderDetailsEntity.Price>,
        totalPrice: String
    ) {
        // A new PopupWindow is built on every call and replaces the field's previous value.
        popwindow = PopupWindow()
        //设置弹出窗体的宽
        popwindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        //设置弹出窗体的高
        popwindow?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflated on the first call and again whenever the context changes; later calls from the
        // same context refill the same views.
        if (contentView == null || contentView?.context !== context) {
            contentView =
                LayoutInflater.from(context).inflate(R.layout.layout_popwindow_order_price, null)
        }
        recyclerView = contentView?.findViewById<RecyclerView>(R.id.recyclerView)
        tv_use_cars_fee = contentView?.findViewById<TextView>(R.id.tv_use_cars_fee)
        use_cars_fee = contentView?.findViewById<TextView>(R.id.use_cars_fee)
        layoutManager = LinearLayoutManager(context)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL//设置纵向
        recyclerView?.layoutManager = layoutManager
        // With an empty list the recycler is hidden and only the total shows; for example,
        // totalPrice "58" is displayed as the price label and the money icon followed by 58.
        if (priceFee.isNullOrEmpty() || priceFee.size <= 0) {
            tv_use_cars_fee?.visibility = View.VISIBLE
            use_cars_fee?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            tv_use_cars_fee?.text = context.getString(R.string.price)
            use_cars_fee?.text = context.getString(R.string.money_icon) + totalPrice
        } else {
            tv_use_cars_fee?.visibility = View.GONE
            use_cars_fee?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            // A new adapter is created on each call around the given list, so no earlier list
            // carries over.
            adapter = FeeDetailsAdapter(context, priceFee)
            recyclerView?.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
        popwindow?.setContentView(contentView)
        // A non-null background lets the popup react to outside touches together with
        // isOutsideTouchable below.
        popwindow?.setBackgroundDrawable(BitmapDrawable())//添加背景图
        // Dims the activity to 0.4 before showing; the dismiss listener sets it back to 1.
        setBackgroundAlpha(context, 0.4f)//设置屏幕透明度
        popwindow?.isTouchable = true
        popwindow?.isFocusable = true
        popwindow?.isOutsideTouchable = true
        popwindow?.animationStyle = R.style.popWindow_animation//添加动画
        popwindow?.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)//设置弹出窗口的位置
        // Nulling contentView here means the reuse branch above only applies when setPopWindow
        // runs again before this popup is dismissed.
        popwindow?.setOnDismissListener(PopupWindow.OnDismissListener {
            //在dismiss中恢复透明度
            setBackgroundAlpha(context, 1f)
            contentView = null
            recyclerView = null
            adapter = null
            layoutManager = null
            use_cars_fee = null
            tv_use_cars_fee = null
            popwindow = null
        })
    }

    /**
     * 设置窗口的透明度
     *
     * @param context
     * @param bgAlpha 透明度
     */
    private fun setBackgroundAlpha(context: Context, bgAlpha: Float) {
        // The cast throws ClassCastException if the context is not an AppCompatActivity, such as
        // an application context.
        val activity = context as AppCompatActivity
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = bgAlpha
        // toInt truncates, so 0.4f becomes 0 and adds FLAG_DIM_BEHIND, while 1f becomes 1 and
        // clears it; any value below 1 dims.
        if (bgAlpha.toInt() == 1) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Assigning the attributes back is what makes the window apply the changed alpha.
        activity.window.attributes = lp
    }


}
