/*
 * A shared base for the home action panels that holds their click listeners, the departure and
 * arrival JSON and the current date string. Subclasses call the listeners from their own rows and
 * override updateDate and resetData.
 */
package cn.vellara.biztravel.ui.home.main.actionview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import org.json.JSONObject

open class BaseActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    open var poiClickListener: OnPoiClickListener? = null
    open var senceClickListener: OnClickListener? = null
    open var homeClickListener: OnClickListener? = null
    open var companyClickListener: OnClickListener? = null
    /**
     * Null until a subclass or caller fills it; subclasses reset it to null.
     */
    var departObj: JSONObject? = null
    var arriveObj: JSONObject? = null
    /**
     * Empty until a subclass or updateDate sets it.
     */
    open var currentDate: String = ""

    fun setOnSenceClickListener(listener: OnClickListener) {
        this.senceClickListener = listener
    }

    fun setOnPoiClickListener(listener: OnPoiClickListener) {
        this.poiClickListener = listener
    }

    fun setOnHomeClickListener(listener: OnClickListener) {
        this.homeClickListener = listener
    }

    fun setOnCompanyClickListener(listener: OnClickListener) {
        this.companyClickListener = listener
    }

    /**
     * Overrides should call super so currentDate stays in step.
     */
    open fun updateDate(dateStr: String) {
        currentDate = dateStr
    }

    /**
     * No-op by default; subclasses clear their own fields.
     */
    open fun resetData() {
    }
}
