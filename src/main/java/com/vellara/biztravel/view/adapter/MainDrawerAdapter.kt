/*
 * Builds the rows of a navigation drawer from a list of MainDrawerBean items, choosing one of four
 * layouts per row from the integer in each bean's type. getItemViewType reads that integer,
 * onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder fills it.
 * The two user header rows take their profile data from the shared UserInstance rather than from
 * the bean, while content and version rows use the bean's own fields. Every bound row passes taps
 * to the listener set through setOnitemClickListener, along with the row's view, position and
 * bean.
 */
package com.vellara.biztravel.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellara.biztravel.R
import com.vellara.biztravel.bean.MainDrawerBean
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.glideImg.GlideUtils

/**
 * The list is read by position for the row type, the binding and the click callback, and its size
 * is the row count.
 */
class MainDrawerAdapter(val context: Context, val list: List<MainDrawerBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnitemClickListener is called, so taps before then do nothing because of
     * the safe call in the click handler.
     */
    private var itemClickListener: onItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType values come from getItemViewType: 0 is the enterprise user header, 1 the
        // personal header, 2 a content row and 3 the app version row. Each layout is inflated
        // without attaching, so RecyclerView can add it itself.
        return when (viewType) {
            // 企业用户
            0 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.enterprise_holder_view, parent, false)
                EnterpriseHolder(view)
            }
            // 个人用户
            1 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.personal_holder_view, parent, false)
                PersonalHolder(view)
            }
            // 内容
            2 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.content_holder_view, parent, false)
                ContentHolder(view)
            }
            3 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.drawer_appversion_holder, parent, false)
                AppVersionHolder(view)
            }
            else -> null!!
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is looked up again so that each branch's cast matches the holder class that
        // onCreateViewHolder built for the same type.
        val itemViewType = getItemViewType(position)
        val bean = list[position]
        when (itemViewType) {
            0 -> {
                (holder as EnterpriseHolder).apply {
                    // 显示用户头像、姓名
                    val company = UserInstance.userDetail!!.userBasicInfo!!
                    // With no icon URL, sex 1 shows the male default head and any other value
                    // shows the female one. Otherwise GlideUtils loads the URL as a circular
                    // image.
                    if (company.userInfo!!.icon.isNullOrEmpty()) {
                        if (company.userInfo!!.sex == 1) {
                            ivUserHeader.setImageResource(R.mipmap.ic_head_male)
                        } else {
                            ivUserHeader.setImageResource(R.mipmap.ic_head_female)
                        }
                    } else {
                        GlideUtils.with(context)
                            .circlecGlide(company.userInfo!!.icon, ivUserHeader)
                    }
                    // Falls back to the phone number when userName is null or empty.
                    tvCompanyUserName.text =
                        if (company.userInfo!!.userName.isNullOrEmpty()) company.userInfo!!.phone else company.userInfo!!.userName
                    // 显示公司名称
                    tvCompanyName.text = company.company!!.channelName
                    // 显示额度信息
                    tvCompanyDesc.text = company.userInfo!!.quotaMsg

                    // quotaValue is put into the company_pay_format_text resource with
                    // String.format, using the default locale.
                    val payLimitStr =
                        context.getString(R.string.company_pay_format_text)
                    val formatLimitStr =
                        java.lang.String.format(payLimitStr, company.userInfo!!.quotaValue)
                    tvPayLimit.text = formatLimitStr
                }
            }
            1 -> {
                (holder as PersonalHolder).apply {
                    // When no user is logged in nothing is set, so the holder keeps whatever the
                    // inflated layout or an earlier bind left in it.
                    if (UserInstance.isLogin()) {
                        // 显示用户头像、姓名
                        val personal = UserInstance.userDetail!!.userBasicInfo!!
                        // Uses isNullOrBlank, unlike the enterprise row's isNullOrEmpty. For
                        // example, an icon of " " gets the default head here but would be passed
                        // to Glide there.
                        if (personal.userInfo!!.icon.isNullOrBlank()) {
                            if (personal.userInfo!!.sex == 1) { //  默认一帖男士
                                ivUserHeader.setImageResource(R.mipmap.ic_head_male)
                            } else { //  默认一帖女士
                                ivUserHeader.setImageResource(R.mipmap.ic_head_female)
                            }
                        } else {
                            GlideUtils.with(context)
                                .circlecGlide(personal.userInfo!!.icon, ivUserHeader)
                        }
                        tvName.text =
                            if (personal.userInfo!!.userName.isNullOrEmpty()) personal.userInfo!!.phone else personal.userInfo!!.userName
                    }

                }
            }
            2 -> {
                (holder as ContentHolder).apply {
                    // Both the text and the image resource id come from the bean.
                    tvContent.text = bean.content
                    GlideUtils.with(context).glideImg(bean.resourseId, ivIcon)
                }
            }
            3 -> {
                (holder as AppVersionHolder).tvVersion.text = bean.content
            }
        }
        // The listener is set again on every bind, and it captures the position and bean as they
        // were at bind time.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(it, position, bean)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The bean's type wrapper supplies the int that selects the layout in onCreateViewHolder.
        return list[position].type.data
    }

    /**
     * Each holder looks up its child views once, when it is created, and reuses them on every
     * later bind.
     */
    inner class EnterpriseHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var ivUserHeader: ImageView = view.findViewById(R.id.img_company_user_head)
        var tvCompanyUserName: TextView = view.findViewById(R.id.tv_company_username)
        var tvCompanyName: TextView = view.findViewById(R.id.tv_company_name)
        var tvPayLimit: TextView = view.findViewById(R.id.tv_pay_limit)
        var tvCompanyDesc: TextView = view.findViewById(R.id.tv_company_desc)
    }

    inner class PersonalHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var ivUserHeader: ImageView = view.findViewById(R.id.img_head)
        var tvName: TextView = view.findViewById(R.id.tv_name)
    }

    inner class ContentHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var ivIcon: ImageView = view.findViewById(R.id.ivContentHolderIcon)
        var tvContent: TextView = view.findViewById(R.id.tvContentHolderContent)
    }

    inner class AppVersionHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var tvVersion: TextView = view.findViewById(R.id.tvAppversionVersion)
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnitemClickListener(listener: onItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Receives the tapped row view, its bound position and the bean shown in that row.
     */
    interface onItemClickListener {
        fun onItemClick(view: View, position: Int, data: MainDrawerBean)
    }
}
