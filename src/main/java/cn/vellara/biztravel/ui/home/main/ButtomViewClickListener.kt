/*
 * Handles a click on the bottom panel's date control. A user who is not logged in is sent to login
 * instead. Otherwise a date dialog opens for the current action, and the chosen date goes to that
 * action's page in the pager.
 */
package cn.vellara.biztravel.ui.home.main

import android.view.View
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.common.dialog.DateSelectDialog

class ButtomViewClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!UserCenter.getInstance(fragment.context).isLogin) {
            fragment.gotoLogin()
            return
        }

        val dialog = DateSelectDialog(fragment.requireContext(), fragment.currentAction)
        dialog.setOnDateSelectListener(
                object : DateSelectDialog.OnDateSelectListener {
                    override fun onDateSelected(dateStr: String) {
                        // The page is looked up again when a date is picked, using the fragment's
                        // currentAction at that moment.
                        fragment.pagerAdapter.getCurrentView(fragment.currentAction).updateDate(dateStr)
                    }
                })
        dialog.show()
    }
}
