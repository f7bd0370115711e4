/*
 * Shows the message screen as either two tabbed message lists or a single list, chosen in onCreate
 * from the login state and whether the current user is an individual. Both paths fill a
 * MsgListFragmentAdapter with MsgListFragment pages and attach it to the view pager. Only the
 * tabbed path links the tab layout to the pager; the single-list path hides it. The companion
 * holds the most recently created activity, and that reference is cleared only when that same
 * activity is destroyed.
 */
package cn.vellara.biztravel.ui.message

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it is null whenever no created activity is
         * still alive.
         */
        var instance: MessageActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        addSupportBar()
        instance = this
        // Tabs appear only for a logged-in, non-individual user. Logged-out users and individual
        // users both get the single list.
        if (UserCenter.getInstance(this).isLogin && !UserCenter.getInstance(this).currentUser.isIndividual) {
            //非个人用户
            initTabIndicator()
        } else {
            initFragement()
        }
    }

    override fun onDestroy() {
        // The identity check keeps an older activity's destruction from clearing the reference to
        // a newer one.
        if (instance === this) instance = null
        super.onDestroy()
    }

    fun initTabIndicator() {
        val msgFragment = MsgListFragment()
        // Type 1 lists order messages and type 2 lists approval messages. Set before the pager
        // creates the fragment's view.
        msgFragment.setType(1)
        val approvalFragment = MsgListFragment()
        approvalFragment.setType(2)
        viewpager.offscreenPageLimit = 2
        val adapter = MessageActivity.MsgListFragmentAdapter(supportFragmentManager)
        adapter.addFragment(msgFragment)
        adapter.addFragment(approvalFragment)
        viewpager.adapter = adapter
        // The adapter supplies no page titles, so the tab texts are set after the tabs are
        // created. getTabAt is null-safe in case a tab is missing.
        tablayout.setupWithViewPager(viewpager)
        tablayout.getTabAt(0)?.text = "订单"
        tablayout.getTabAt(1)?.text = "审批"
        findViewById<View>(R.id.view_toolbar_line).visibility = View.GONE
    }

    fun initFragement() {
        // No setType call here, so the single list uses the default type 1 (orders).
        val fragment = MsgListFragment()
        val adapter: MsgListFragmentAdapter = MessageActivity.MsgListFragmentAdapter(supportFragmentManager)
        adapter.addFragment(fragment)
        viewpager.adapter = adapter
        tablayout.visibility = View.GONE
    }

    class MsgListFragmentAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm) {
        /**
         * List order is page order. Fragments must be added before the adapter is attached,
         * because getCount is read then.
         */
        var fragments = ArrayList<Fragment>()
        fun addFragment(fr: Fragment) {
            fragments.add(fr)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
