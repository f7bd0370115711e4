/*
 * Shows a three-page swipeable guide with a page indicator. It records that the guide was seen
 * when the user taps the button on the last page. All three page layouts are inflated up front and
 * added to one pager adapter in order, and the indicator follows that same pager.
 */
package cn.vellara.biztravel

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.utils.PreferenceHelper
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator
import com.vellara.library.adapter.ViewPagerAdapter
import java.util.ArrayList

class GuideActivity : BaseActivity() {
    companion object {
        val save_key="show_guide_v1"
    }
    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        var view1=layoutInflater.inflate(R.layout.content_guide_1,null)
        var view2=layoutInflater.inflate(R.layout.content_guide_2,null)
        var view3=layoutInflater.inflate(R.layout.content_guide_3,null)

        var adapter = ViewPagerAdapter();
        adapter.addView(view1);
        adapter.addView(view2);
        adapter.addView(view3);

        // The button is only on the third page, so the guide can be closed only after reaching it.
        // Tapping it stores false under save_key and then finishes.
        var btn=view3.findViewById<View>(R.id.bottom)
        btn.setOnClickListener {
            PreferenceHelper(this).setBooleanKey(save_key,false)
            finish()
        }
        val viewpager = findViewById<View>(R.id.viewpager) as ViewPager
        viewpager.adapter = adapter;

        val indicator = findViewById<View>(R.id.indicator) as ViewPagerIndicator
        indicator.setViewPager(findViewById<View>(R.id.viewpager) as ViewPager)

    }

    /**
     * This is left empty and does not call super, so back presses are ignored and the button is
     * the only way out.
     */
    override fun onBackPressed() {

    }
}
