/*
 * Looks up flights by flight number and date, lists the matches, and returns the chosen flight's
 * arrival as a pickup address. onCreate reads date, dateStr and fnum from the launching intent,
 * shows the number and date text, attaches FlightAdapter and sends an asynchronous GET with date
 * and fnum. When a parsed entity arrives, flightList is replaced and the adapter redrawn. The
 * adapter reads flightList on every call, so swapping the reference is enough. Tapping a row
 * builds a JSON object from the arrival fields and returns it as a string extra with RESULT_OK.
 */
package cn.vellara.biztravel.ui.common.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.LocalResource
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.FlightEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.utils.TimeUtils
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpRequest

import kotlinx.android.synthetic.main.activity_flight_result.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class FlightResultActivity : BaseActivity() {

    private lateinit var adapter: FlightAdapter
    /**
     * Sole data source for the adapter and the click handler; empty until the search responds.
     */
    var flightList = ArrayList<FlightEntity.Flight>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flight_result)

        val date = intent.getStringExtra("date")
        val dateStr = intent.getStringExtra("dateStr")
        val flightNo = intent.getStringExtra("fnum")

        tv_flight_no.text = flightNo
        tv_time.text = dateStr

        adapter = FlightAdapter()
        listview.adapter = adapter
        listview.setOnItemClickListener { parent, view, position, id ->
            val flight = flightList.get(position)
            // Address text is the arrival airport followed by its terminal.
            val addressStr = String.format("%s %s", flight.arrAirport, flight.arrTerminal)
            val startDate = TimeUtils.parseDate(flight.arrReadyTime)
            // The label holds the flight number, the arrival time as MM-dd HH:mm and a note about
            // using the car after arrival. The time is divided by 1000 to give seconds, the unit
            // also stored under "time".
            val timeStr = String.format("%s %s 到达后用车", flight.flightNo, TimeUtils.formatDate(startDate.time / 1000, "MM-dd HH:mm"))

            val address = JSONObject()
            val result = Intent()

            address.put("address", addressStr)
            address.put("timeStr", timeStr)
            address.put("time", startDate.time / 1000)
            address.put("cityName", flight.arrCityName)
            address.put("fixedCode", flight.arrcode)

            // cityId is looked up from the arrival city name in the local city data.
            address.put("cityId", LocalResource.getInstance(this).getCityCodeFromName(flight.arrCityName))

            // arrLngLat holds longitude and latitude joined by "|". For example, "121.3|31.1"
            // gives longitude "121.3" and latitude "31.1", both stored as strings.
            val lnglat = flight.arrLngLat.split("|")
            address.put("longitude", lnglat[0])
            address.put("latitude", lnglat[1])

            result.putExtra("address", address.toString())
            setResult(Activity.RESULT_OK, result)
            finish()
        }

        HttpRequest.get(Urls.FlightSearchUrl)
                .addUrlParameter("date", date)
                .addUrlParameter("fnum", flightNo)
                .build(this)
                .enqueue(object : EntityCallback<FlightEntity.FlightList>() {
                    override fun onEntityResponse(call: Call, entity: FlightEntity.FlightList?, response: Response) {
                        // A null entity leaves the current list and display unchanged.
                        if (entity != null) {
                            flightList = entity.data
                            adapter.notifyDataSetChanged()
                        }
                    }

                })

        btn_close.setOnClickListener {
            finish()
        }
    }

    inner class FlightAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return flightList.size
        }

        override fun getItem(position: Int): Any {
            return Any()
        }

        /**
         * Item ids are simply row positions.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * New rows are inflated and their five TextViews cached in a ViewHolder kept as the view's
         * tag. Recycled rows reuse that holder, so only the texts are rewritten.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val layoutInflater = LayoutInflater.from(this@FlightResultActivity)
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.item_flight, null)
                holder = ViewHolder()
                holder.tvTitle = view.findViewById(R.id.tv_title) as TextView
                holder.tvDepTime = view.findViewById(R.id.tv_from_time) as TextView
                holder.tvDepTernimal = view.findViewById(R.id.tv_from_location) as TextView
                holder.tvArrTime = view.findViewById(R.id.tv_to_time) as TextView
                holder.tvArrTernimal = view.findViewById(R.id.tv_to_location) as TextView
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            val flight = flightList.get(position)

            val startDate = TimeUtils.parseDate(flight.depReadyTime)
            // The title shows the airline, the flight number and the departure date with its
            // weekday; departure and arrival times below use HH:mm.
            holder.tvTitle.text = String.format("%s %s %s", flight.airlineCompany, flight.flightNo, TimeUtils.formatDate(startDate.time / 1000, "MM-dd E"))
            holder.tvDepTime.text = TimeUtils.formatDate(startDate.time / 1000, "HH:mm")
            holder.tvDepTernimal.text = String.format("%s %s", flight.depAirport, flight.depTerminal)

            val endDate = TimeUtils.parseDate(flight.arrReadyTime)
            holder.tvArrTime.text = TimeUtils.formatDate(endDate.time / 1000, "HH:mm")
            holder.tvArrTernimal.text = String.format("%s %s", flight.arrAirport, flight.arrTerminal)

            return view
        }

        /**
         * Holds one row's views. Each field is set when the row is first inflated, before the
         * holder is stored as the view's tag.
         */
        inner class ViewHolder {
            lateinit var tvTitle: TextView
            lateinit var tvDepTime: TextView
            lateinit var tvDepTernimal: TextView
            lateinit var tvArrTime: TextView
            lateinit var tvArrTernimal: TextView

        }
    }
}
