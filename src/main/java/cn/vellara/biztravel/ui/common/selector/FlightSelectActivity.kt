/*
 * Lets the user enter a flight number and a departure date, then opens FlightResultActivity and
 * passes its result back to whoever started this screen. onCreate rebuilds a list of past searches
 * from a stored string set, wires up the date, delete and search buttons, and sets the date from
 * the current time. The fields date and history hold state shared by the click handlers and
 * onActivityResult. The date picker writes date. A successful flight pick adds "flight|date" to
 * history, saves it, returns the picked data with RESULT_OK and finishes.
 */
package cn.vellara.biztravel.ui.common.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.utils.PreferenceHelper
import cn.vellara.biztravel.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date

class FlightSelectActivity : BaseActivity() {

    /**
     * onActivityResult uses these request codes to tell the two launched activities apart, so they
     * must stay distinct.
     */
    val DATE_PICK_REQUEST_CODE = 1
    val FLIGHT_PICK_REQUEST_CODE = 2

    /**
     * Preference key for the stored set of past searches; loading, deleting and saving all use
     * this same key.
     */
    val FLIGHT_HISTORY_KEY = "flisht_history"

    var date: String = ""
    /**
     * Entries have the form AB12|yyyy-MM-dd. Because this is a set, repeating a search with the
     * same flight and date stores it only once.
     */
    var history: HashSet<String> = HashSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flight_select)

        addSupportBar()

        val helper = PreferenceHelper(this)

        // Loads the saved set, falling back to the current empty set when nothing is stored.
        history = helper.getStringSetKey(FLIGHT_HISTORY_KEY,history) as HashSet<String>

        if (history.size > 0) {
            history.forEach {
                // Each entry is split on "|", with the flight at index 0 and the date at index 1,
                // so every stored entry must contain a "|".
                val flight = it.split("|")[0]
                val dateStr = it.split("|")[1]

                // One row is inflated per saved entry, in set iteration order rather than the
                // order the searches were made.
                val view = layoutInflater.inflate(R.layout.item_flight_history,null)
                val tvFlight = view.findViewById<TextView>(R.id.tv_flight_history)
                val date = SimpleDateFormat("yyyy-MM-dd").parse(dateStr)
                tvFlight.text = flight + " " + TimeUtils.formatDate(date,"yyyy-MM-dd");
                view.setOnClickListener(object : View.OnClickListener {
                    // Tapping a row searches again with the saved flight and date directly,
                    // without the 60-day check that the search button applies.
                    override fun onClick(view: View?) {
                        // 使用历史记录
                        val intent = Intent(this@FlightSelectActivity,FlightResultActivity::class.java)
                        intent.putExtra("date",dateStr)
                        intent.putExtra("dateStr",TimeUtils.formatDate(date,"yyyy-MM-dd"))
                        intent.putExtra("fnum", flight);
                        startActivityForResult(intent, FLIGHT_PICK_REQUEST_CODE)
                    }
                })
                findViewById<ViewGroup>(R.id.layout_history).addView(view)
            }
        } else {
            // With no history, the whole history title section is hidden.
            val layout = findViewById<LinearLayout>(R.id.layout_history_title)
            layout.visibility = View.GONE
        }

        findViewById<Button>(R.id.btn_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivityForResult(Intent(this@FlightSelectActivity,CalenderActivity::class.java),DATE_PICK_REQUEST_CODE)
            }
        })

        findViewById<ImageButton>(R.id.btn_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clears the stored key, the in-memory set and the rows; the title section is left
                // visible.
                helper.removePreferenceKey(FLIGHT_HISTORY_KEY)
                history.clear()
                findViewById<ViewGroup>(R.id.layout_history).removeAllViews()
            }
        })

        // The current time in seconds is used to show the date on btn_time and to set date.
        val currentTime = System.currentTimeMillis() / 1000
        findViewById<Button>(R.id.btn_time).text = TimeUtils.formatDate(currentTime,"yyyy-MM-dd");
        date = TimeUtils.formatDate(currentTime)
        findViewById<Button>(R.id.btn_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val edtFlightNo = findViewById<EditText>(R.id.edt_flight_no)
                val flight = edtFlightNo.text.toString()
                // A blank flight number makes the search button do nothing.
                if (flight.isNullOrBlank()) {
                } else {
                    val d = SimpleDateFormat("yyyy-MM-dd").parse(date)
                    val day = TimeUtils.differentDays(Date(),d)
                    // If TimeUtils.differentDays from now to the chosen date is more than 60, a
                    // toast is shown and no search starts.
                    if (day > 60) {
                        Toast.makeText(this@FlightSelectActivity,"仅可查询60天以内的航班信息",Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(this@FlightSelectActivity,FlightResultActivity::class.java)
                        intent.putExtra("date",date)
                        intent.putExtra("dateStr",findViewById<Button>(R.id.btn_time).text.toString())
                        intent.putExtra("fnum", flight);
                        startActivityForResult(intent, FLIGHT_PICK_REQUEST_CODE)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DATE_PICK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val year = data?.getIntExtra("year", 0)
                val month = data?.getIntExtra("month", 0)
                val day = data?.getIntExtra("day", 0)
                // The picker returns the date as three ints. The %02d pads them, so month 3 and
                // day 7 become "03" and "07", which matches the yyyy-MM-dd parse in the search
                // handler.
                findViewById<Button>(R.id.btn_time).text = String.format("%d-%02d-%02d", year, month, day)
                date = String.format("%d-%02d-%02d", year, month, day)
            }
        } else if (requestCode == FLIGHT_PICK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The history entry is built from the current text field and date, not from the
                // extras in the returned data.
                val edtFlightNo = findViewById<EditText>(R.id.edt_flight_no)
                val flight = edtFlightNo.text.toString()
                if (!flight.isNullOrBlank()) {
                    history.add("$flight|$date")
                    val helper = PreferenceHelper(this@FlightSelectActivity)
                    helper.setStringSetKey(FLIGHT_HISTORY_KEY,history)
                }

                // The returned data is forwarded unchanged to this activity's caller.
                setResult(Activity.RESULT_OK,data)
                this.finish()
            }
        }

    }

}
