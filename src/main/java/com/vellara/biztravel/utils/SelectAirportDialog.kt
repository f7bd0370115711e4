/*
 * Keeps one shared bottom sheet in which the user picks an airport terminal from a wheel for a
 * city, and reports the pick through OnSelectTerminalClick. A caller gets the object from
 * getInstance(context), sets the click listener, then calls setView; setView inflates and binds
 * the views, fills them through updateData and shows the sheet. Tapping the city name calls
 * onSelectCity on the listener. When PickupUseCarsFragment later delivers that city's terminals
 * through onSelectCitySuccess, the selection resets to the first terminal and the same views are
 * refilled. The screen's context lives in the companion, and the dismiss listener clears it
 * together with the dialog and views.
 */
package com.vellara.biztravel.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.lib.WheelView
import com.example.gaomap.bean.TerminalEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellara.biztravel.R
import com.vellara.biztravel.view.fragment.main.PickupUseCarsFragment
import com.vellara.library.utils.ScreenHelper

/**
 * A single instance serves the whole process. It is built on the first access to the holder object
 * and registers itself once as the fragment's city listener.
 */
class SelectAirportDialog : OnSelectTerminalCityListener {
    private var wheelView: WheelView? = null
    private var confirme: TextView? = null
    private var emptyView: View? = null
    private var tvCity: TextView? = null
    var dialog: BottomSheetDialog? = null

    private var cityId: String? = null
    /**
     * This survives between sheets because the instance is shared, so a later caller's
     * setOnSelectTerminalClick replaces it.
     */
    private var listener: OnSelectTerminalClick? = null

    init {
        PickupUseCarsFragment.setOnSelectTerminalCityListener(this)
        // Runs once, on the first getInstance call; getInstance rebuilds the dialog whenever a
        // different context is passed later.
        dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
    }

    /**
     * This holds the terminal that confirm reports. Each new list resets it to the first entry,
     * which is null for an empty list, and each wheel scroll updates it.
     */
    private var data: TerminalEntity.Data? = null
    fun setView(cityName: String, listTerminal: java.util.ArrayList<TerminalEntity.Data>?) {
        // listTerminal must not be null. An empty list is accepted and shows the empty view
        // instead of the wheel.
        data = listTerminal!!.firstOrNull()
        if (dialog != null) {
            dialog!!.setContentView(R.layout.select_airport_dialog)
            emptyView = dialog!!.findViewById(R.id.llEmpty)
            wheelView = dialog!!.findViewById(R.id.wheelView)
            confirme = dialog!!.findViewById(R.id.tvConfirme)
            tvCity = dialog!!.findViewById(R.id.tvSelectAirportCity)

            updateData(cityName, listTerminal)

            val close: View = dialog!!.findViewById<View>(R.id.clCloseSelectAirport)!!
            close.setOnClickListener { if (dialog != null) dialog!!.dismiss() }
            dialog!!.setCancelable(false)
            dialog!!.setCanceledOnTouchOutside(false)
            val window = dialog!!.window
            val lp = window?.attributes
            // This stretches the sheet to the full screen width reported by ScreenHelper for the
            // stored context.
            lp?.width = ScreenHelper.with(context!!).width
            window?.attributes = lp
            dialog!!.show()
            dialog!!.setOnDismissListener {
                // Once closed, the sheet lets go of the screen's context, its dialog and views; the
                // next getInstance builds a new dialog. This runs after dismiss returns, when the
                // screen may already have set the listener for, or shown, the next sheet.
                if (dialog?.isShowing != true) {
                    context = null
                    dialog = null
                    wheelView = null
                    confirme = null
                    emptyView = null
                    tvCity = null
                }
            }
        }
    }

    /**
     * 设置点击回调
     * @param listener
     *
     */
    fun setOnSelectTerminalClick(listener: OnSelectTerminalClick) {
        this.listener = listener
    }

    private fun updateData(cityName: String, listTerminal: java.util.ArrayList<TerminalEntity.Data>?) {
        tvCity?.text = cityName

        if (listTerminal!!.size > 0) {
            wheelView?.apply {
                setCyclic(false)
                visibility = View.VISIBLE
                confirme!!.setTextColor(Color.parseColor("#ffffff"))
                confirme!!.setBackgroundResource(R.drawable.bg_4471ff_round_corners_21_5_ripple)
                emptyView!!.visibility = View.GONE

                val adapter: ArrayWheelAdapter<*> = object : ArrayWheelAdapter<TerminalEntity.Data>(
                    listTerminal
                ) {
                    // This maps a terminal name back to its position. The loop does not stop at
                    // the first match, so the last match wins: with "T2" at 1 and 3 it returns 3,
                    // and it returns -1 when no name matches.
                    override fun indexOf(o: Any?): Int {
                        val name = o as String
                        var position = -1
                        for (i in listTerminal.indices) {
                            if (listTerminal[i].name == name) {
                                position = i
                            }
                        }
                        return position
                    }

                    override fun getItem(index: Int): Any {
                        // An index outside the list shows as an empty label instead of throwing.
                        return if (index in listTerminal.indices) listTerminal[index].name!! else ""
                    }
                }
                setAdapter(adapter)
                setCurrentItem(0)
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Layout params take pixels, so the wheel height is 133 px whatever the screen
                // density.
                params.height = 133
                layoutParams = params

                // The wheel reports a position, and the terminal at that position becomes the one
                // confirm will send.
                setOnItemSelectedListener { index ->
                    if (listTerminal.size > 0) {
                        data = listTerminal[index]
                    }
                }
            }
        } else {
            wheelView?.visibility = View.GONE
            confirme!!.setTextColor(Color.parseColor("#A4A4A4"))
            confirme!!.setBackgroundResource(R.drawable.bg_eeeeee_round_corners_21)
            emptyView!!.visibility = View.VISIBLE
        }

        // With a non-empty list and a listener set, confirm reports data first. In every case it
        // then dismisses, so with no terminals the button only closes the sheet.
        confirme!!.setOnClickListener {
            if (listTerminal.size > 0 && listener != null) {
                listener!!.onItemSelect(data!!)
            }
            if (dialog != null) dialog!!.dismiss()
        }
        // This only asks the listener for a city change; the new list arrives later through
        // onSelectCitySuccess.
        tvCity?.setOnClickListener {
            listener?.onSelectCity()
        }

    }

    /**
     * The fragment calls this with a city's terminals. It rebinds the views found by the last
     * setView, and the first terminal becomes the selection.
     */
    override fun onSelectCitySuccess(cityName: String, data: java.util.ArrayList<TerminalEntity.Data>) {
        this.data = data.firstOrNull()
        updateData(cityName, data)
    }


    companion object {
        /**
         * Contexts are compared by identity. The same context gets the existing dialog back, and a
         * different one gets a fresh BottomSheetDialog. The context is stored before the holder is
         * touched, so init can read it on the first call.
         */
        fun getInstance(context: Context) : SelectAirportDialog {
            val changed = this.context !== context
            this.context = context
            val instance = SelectAirportDialogs.instance
            if (changed) instance.dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
            return instance
        }
        private var context: Context? = null
        /**
         * This holder object is initialised on its first access, which creates the single instance
         * lazily.
         */
        private object SelectAirportDialogs {
            val instance: SelectAirportDialog = SelectAirportDialog()
        }
    }


    interface OnSelectTerminalClick {
        fun onItemSelect(data: TerminalEntity.Data)
        fun onSelectCity()

    }
}
