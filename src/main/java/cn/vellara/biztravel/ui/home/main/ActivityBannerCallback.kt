/*
 * Loads a banner list from a JSON response into the home fragment's bottom panel, one image view
 * per entry. Each image shows the entry's picture and opens a web page when clicked. The array is
 * saved on the fragment first, and the click handlers read entries back from it by index when
 * clicked, not when the views are built.
 */
package cn.vellara.biztravel.ui.home.main

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.CommonWebViewActivity
import cn.vellara.biztravel.ui.home.main.widget.ButtomScrollView
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import com.bumptech.glide.Glide
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

class ActivityBannerCallback(private val fragment: HomeFragment) : JSONObjectCallback() {
    override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
        // A response with no "data" array is ignored. The array is kept on the fragment so click
        // handlers can look entries up later.
        fragment.activityArray = jsonObject?.optJSONArray("data") ?: return
        // If the fragment has no view at this point, the array is still stored but no images are
        // built.
        val rootView = fragment.view ?: return
        val adContainer: LinearLayout =
                rootView.findViewById<ButtomScrollView>(R.id.buttom_view).findViewById(R.id.layout_ad)
        // Views are appended to whatever the container already holds. With an empty array the loop
        // does not run.
        for (i in 0 until fragment.activityArray?.length()!!) {
            val oneAd = fragment.activityArray!!.optJSONObject(i)
            val adImg = ImageView(fragment.requireContext())
            // The loop index is stored as a tag so the shared click logic can find its entry.
            // Because the lookup uses fragment.activityArray at click time, a later response that
            // replaces the array changes what an index points to.
            adImg.setTag(R.id.imageid, i)
            adImg.scaleType = ImageView.ScaleType.CENTER_CROP
            adImg.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val item = v.getTag(R.id.imageid) as Int
                            val water = fragment.activityArray!!.optJSONObject(item)
                            // optString gives an empty string when a key is missing, so a web page
                            // still opens, with an empty URL or title.
                            val url = water.optString("activityUrl")
                            val intent = Intent(fragment.context, CommonWebViewActivity::class.java)
                            intent.putExtra(CommonWebViewActivity.PARAM_URL, url)
                            intent.putExtra(
                                    CommonWebViewActivity.PARAM_TITLE,
                                    water.optString("title")
                            )
                            fragment.startActivity(intent)
                        }
                    }
            )
            Glide.with(fragment.requireContext())
                    .load(oneAd.optString("activityMasterPicPath"))
                    .into(adImg)
            // The size is converted from dp to pixels. At density 2 the height is 232 px, with 28
            // px side margins and 16 px top and bottom margins.
            val params =
                    LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (116f * fragment.displayMetrics.density).toInt()
                    )
            params.setMargins(
                    (14f * fragment.displayMetrics.density).toInt(),
                    (8f * fragment.displayMetrics.density).toInt(),
                    (14f * fragment.displayMetrics.density).toInt(),
                    (8f * fragment.displayMetrics.density).toInt()
            )
            adImg.layoutParams = params
            adContainer.addView(adImg)
        }
    }
}
