/*
 * Shows the current user's quota text in a header above three swipeable tabs, each a
 * RealTimeTransportFragment that a "type" argument tells which product's rules to list. onCreate
 * fills the header, builds the three fragments with their argument bundles and hands them in order
 * to a FragmentPageAdapter on the ViewPager. It then binds the TabLayout and relabels the tabs by
 * position. The close button finishes the activity.
 */
package cn.vellara.biztravel.ui.poormark

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.vellara.biztravel.R
import com.vellara.library.adapter.FragmentPageAdapter
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.base.BaseFragment

import com.google.android.material.tabs.TabLayout

class PoorMarkActivity : BaseActivity(),View.OnClickListener {
    private val fragments = ArrayList<BaseFragment>()
    var fragmentPageradapter: FragmentPageAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poor_mark)
        findViewById<TextView>(R.id.toolbar_title).text=getString(R.string.my_poor_mark)
        // Users who are not individual and have a non-empty quotaValue see the person_limit string
        // followed by that value, so "500" appends "500" to the label; a null or empty quotaValue,
        // and every individual user, gets quotamsg instead.
        if(!UserCenter.getInstance(this).currentUser.isIndividual){
            if(UserCenter.getInstance(this).currentUser.quotaValue != null && UserCenter.getInstance(this).currentUser.quotaValue.length!=0 ){
                findViewById<TextView>(R.id.person_limit).text=getString(R.string.person_limit)+UserCenter.getInstance(this).currentUser.quotaValue
            }else{
                findViewById<TextView>(R.id.person_limit).text= UserCenter.getInstance(this).currentUser.quotamsg
            }
        }else{
            findViewById<TextView>(R.id.person_limit).text= UserCenter.getInstance(this).currentUser.quotamsg
        }

        val imgBack = findViewById<ImageButton>(R.id.btn_close)
        imgBack?.setOnClickListener(this)
        val fragment1: RealTimeTransportFragment  =RealTimeTransportFragment()
        val bundle=Bundle()
        // The fragment compares this string against exactly these three literals to choose which
        // product list to show, so the spelling here must match its checks.
        bundle.putString("type","real_time_transport")
        fragment1.arguments=bundle

        val fragment2: RealTimeTransportFragment  =RealTimeTransportFragment()
        val bundle2=Bundle()
        bundle2.putString("type","domestic_transport")
        fragment2.arguments=bundle2

        val fragment3: RealTimeTransportFragment  =RealTimeTransportFragment()
        val bundle3=Bundle()
        bundle3.putString("type","international_transport")
        fragment3.arguments=bundle3

        // Add order sets page order: index 0 is real-time, 1 domestic, 2 international, which the
        // tab labels below rely on.
        fragments.add(fragment1)
        fragments.add(fragment2)
        fragments.add(fragment3)
        fragmentPageradapter = FragmentPageAdapter(supportFragmentManager, fragments)
        // With only three pages, a limit of 3 keeps every page within range of the current one, so
        // all three fragments are created together and keep their views while the user swipes.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit=3
        findViewById<ViewPager>(R.id.viewpager).adapter = fragmentPageradapter

        // setupWithViewPager rebuilds the tabs from the adapter, so the labels are set only after
        // it, by the same indexes as the fragment order.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.text=getString(R.string.real_time_transport)
        findViewById<TabLayout>(R.id.tablayout).getTabAt(1)?.text=getString(R.string.domestic_transport)
        findViewById<TabLayout>(R.id.tablayout).getTabAt(2)?.text=getString(R.string.international_transport)
    }
    override fun onClick(v: View?) {
        // Only the close button is registered with this listener, and any other id is ignored.
        if(v?.id == R.id.btn_close){
            finish()
        }
    }
}
