/*
 * User-information screen that sets up a back-enabled toolbar titled user_info and listens for
 * clicks on tv_birthday and but_save. Both click branches are empty. isCompany applies one
 * visibility value to the email, company and department rows.
 */
package com.vellara.biztravel.view.activity

import android.view.View
import com.vellara.biztravel.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity : BaseActivity<BasePresenter<*>>(),View.OnClickListener{

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        // The builder is nullable, so the whole chain is skipped when it is null.
        builder?.setIsBack(true)?.setTitle(getString(R.string.user_info))?.build()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_birthday -> {

            }
            R.id.but_save -> {

            }
        }
    }

    override fun permissionSuccess(requestCode: Int) {
        super.permissionSuccess(requestCode)
    }

    // Expects a View visibility constant, such as View.GONE. It is applied to each label, value
    // field and the v6, v7 and v8 views.
    private fun isCompany(isGone : Int){
        tv_email.visibility = isGone
        user_info_email.visibility = isGone
        v6.visibility = isGone
        tv_company.visibility = isGone
        user_info_company.visibility = isGone
        v7.visibility = isGone
        tv_department.visibility = isGone
        user_info_department.visibility = isGone
        v8.visibility = isGone
    }
}
