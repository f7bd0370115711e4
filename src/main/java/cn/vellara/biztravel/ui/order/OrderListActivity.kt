/*
 * Hosts OrderListFragment and exposes the live activity through the companion.
 */
package cn.vellara.biztravel.ui.order

import android.os.Bundle

import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity

class OrderListActivity : BaseActivity() {

    companion object {
        /**
         * Points to the most recently created OrderListActivity. It is set in onCreate and
         * cleared in onDestroy.
         */
        var instance: OrderListActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        addSupportBar()
        instance = this
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val trans = supportFragmentManager.beginTransaction()
            val subFragment = OrderListFragment()
            trans.add(R.id.fragment, subFragment)
            trans.commit()
        }
    }

    override fun onDestroy() {
        // This check stops an older instance, destroyed after a newer one was created, from
        // clearing the newer reference.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

}
