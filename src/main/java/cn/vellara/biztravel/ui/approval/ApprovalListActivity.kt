/*
 * Shows two approval list fragments in a tabbed ViewPager, with a close button that finishes the
 * activity. onCreate sets up the toolbar, wires the close button and then calls initTabIndicator.
 * initTabIndicator builds the fragment list and the pager adapter, links the TabLayout to the
 * pager and relabels its tabs.
 */
package cn.vellara.biztravel.ui.approval

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.vellara.biztravel.R
import com.vellara.library.adapter.FragmentPageAdapter
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout

class ApprovalListActivity : BaseActivity(), View.OnClickListener {
    private val fragments = ArrayList<BaseFragment>()

    /**
     * 页面的切换适配器
     */
    var fragmentPageradapter: FragmentPageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approval_list)
        addSupportBar()
        findViewById<ImageButton>(R.id.btn_close)?.setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.title_activity_approval)
        // A limit of 2 keeps both pages alive while tabs switch, so neither fragment's view is
        // rebuilt and reloaded.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        initTabIndicator()
    }

    /**
     * Meant to run once: each call appends two more fragments to the list.
     */
    fun initTabIndicator() {
        fragments.add(NeedMeApprovalListFragment())
        fragments.add(ApprovalListFragment())
        fragmentPageradapter = FragmentPageAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.viewpager).adapter = fragmentPageradapter
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // The labels are set after setupWithViewPager because that call creates the tabs. Tab 0 is
        // NeedMeApprovalListFragment and tab 1 is ApprovalListFragment, matching the order they
        // were added.
        findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.text = getString(R.string.need_approval)
        findViewById<TabLayout>(R.id.tablayout).getTabAt(1)?.text = getString(R.string.launched_by_me)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> {
                finish()
            }
        }
    }
}
