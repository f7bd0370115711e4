/*
 * Builds the ordered item list for the main navigation drawer. The list starts with one header
 * item chosen by account type. Next comes one content item for each entry of the mainDrawerContent
 * string array, each paired with an icon. A version footer comes last.
 */
package com.vellara.biztravel.presenter

import android.content.Context
import com.vellara.biztravel.R
import com.vellara.biztravel.bean.MainDrawerBean
import com.vellara.biztravel.bean.MainDrawerType
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.CommonHelper

class MainDrawerPresenter {
    fun initMainDrawlayoutRecyclerViewData(context: Context): List<MainDrawerBean> {
        val data = mutableListOf<MainDrawerBean>()
        // When the user is not logged in, userDetail is null, which selects the personal header.
        val userDetail = if (UserInstance.isLogin()) UserInstance.getUserDetail() else null
        // A logged-in user's detail must carry userBasicInfo, because it is read with !!. A
        // non-null company selects the enterprise header.
        data.add(if (userDetail != null && userDetail.userBasicInfo!!.company != null
        ) getEnterpriseUser() else getPersonalUser())
        val contents = context.resources.getStringArray(R.array.mainDrawerContent)
        val resourseId = arrayOf(
            R.mipmap.ic_draw_order,
            R.mipmap.ic_draw_approval,
            R.mipmap.ic_draw_standard,
            R.mipmap.ic_draw_passenger,
            R.mipmap.ic_draw_wallet,
            R.mipmap.ic_draw_contact,
            R.mipmap.ic_draw_helpline,
            R.mipmap.ic_draw_setting
        )
        // Icons are matched to strings by position, so the string array needs at most eight
        // entries, in the same order as resourseId.
        for (index in contents.indices) {
            val bean = MainDrawerBean(MainDrawerType.CONTENT)
            bean.content = contents[index]
            bean.resourseId = resourseId[index]
            data.add(bean)
        }
        val bean = MainDrawerBean(MainDrawerType.FOOTER)
        // The footer text is "V " followed by the app's version name.
        bean.content = "V " + CommonHelper.getInstance().getVersionName(context)
        data.add(bean)
        return data
    }

    private fun getPersonalUser(): MainDrawerBean {
        return MainDrawerBean(MainDrawerType.PERSONAL_USER)
    }

    private fun getEnterpriseUser(): MainDrawerBean {
        return MainDrawerBean(MainDrawerType.ENTERPRISE_USER)
    }


}
