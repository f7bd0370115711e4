/*
 * Shows a bottom-sheet dialog for rating a driver with stars and selectable tags, and reports the
 * results to an EvaluationDriverPopListener. A caller gets the shared instance through with(),
 * sets a listener, then calls setPopWindow to build and show the sheet. setRequestData later fills
 * the tags and switches between an editable form (type 0), a read-only view (type 1) and closing
 * (type 2). Star changes, tag taps and submit all share the ratingBar count and the list of
 * selected tag texts, which the submit handler joins into one string.
 */
package com.example.carsservicinglibrary.pop

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.adapter.EvaluateTagAdapter
import com.example.carsservicinglibrary.bean.EvaluateTagEntity
import com.example.carsservicinglibrary.custom.RatingBarView
import com.example.carsservicinglibrary.imp.EvaluationDriverPopListener
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * @Describe  评价 驾驶员
 */

class EvaluationDriverPopWindowUtils {
    /**
     * Rebuilt by each setPopWindow on the context of the latest with() call, so a later ride's
     * screen does not show it on the window of one that is gone.
     */
    private var popwindow: BottomSheetDialog

    private var ratingBarView: RatingBarView? = null
    /**
     * Current star count. It starts at 0 and is set by setPopWindow and then by each tap on the
     * rating bar, so it is the value reported on submit and by type 2 of setRequestData.
     */
    private var ratingBar: Int = 0
    private var btn_close: ImageButton? = null
    private var desc: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var descTxt: String? = null
    /**
     * Staging list, rebuilt from each response in setRequestData before its entries are copied
     * into tags.
     */
    var listTags: ArrayList<EvaluateTagEntity.CommentList>?
    var tags: ArrayList<EvaluateTagEntity.CommentList>? = null
    private var listener:EvaluationDriverPopListener?=null
    /**
     * Text of every selected tag, in tag order. It is rebuilt on each tap and joined on submit.
     */
    var list: ArrayList<String>
    /**
     * True for the read-only view: the adapter is told so, and initAdapter attaches no tap
     * listener.
     */
    var isDetails: Boolean = false
    private var submit: TextView?=null
    private var adapter: EvaluateTagAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    init {
        popwindow = BottomSheetDialog(context!!,R.style.BottomSheetDialog)
        listTags = ArrayList()
        popwindow = BottomSheetDialog(context!!,R.style.BottomSheetDialog)
        list = ArrayList()
    }


    fun setOnClickEvaluationListener(listener:EvaluationDriverPopListener){
        this.listener=listener
    }


    /**
     * Must be called after with(), since the dialog and layout managers use the static context.
     * isDetails is stored before initAdapter because the adapter and its tap handling depend on
     * it.
     */
    fun setPopWindow(isDetails: Boolean, ratingBarNum: Int){
        ratingBar = ratingBarNum
        this.isDetails = isDetails
        popwindow = BottomSheetDialog(context!!,R.style.BottomSheetDialog)
        popwindow.setContentView(R.layout.layout_evaluation_driver)
        layoutManager = LinearLayoutManager(context)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        ratingBarView = popwindow.findViewById(R.id.ratingBar)
        desc = popwindow.findViewById(R.id.tvRatingBarDescription)
        recyclerView = popwindow.findViewById(R.id.recyclerView)
        submit = popwindow.findViewById(R.id.tvEvaluateSubmit)
        btn_close =popwindow.findViewById(R.id.btn_close)
        ratingBarView?.setStar(ratingBar,true)

        initAdapter()

        btn_close?.setOnClickListener {
            if (!isDetails){
                // Only the editable form reports closing, with false, a prompt text from resources
                // and a rating of 0.
                listener?.onDismissPopWindow(false, context?.getString(R.string.how_about_driver_server)!!,0)
            }

            popwindow.dismiss()
        }

        submit?.setOnClickListener {
            // Nothing is sent while no tag is selected.
            if (list.size > 0) {
                // Joins the selected tags: for example, a list holding Polite and Fast prints as
                // "[Polite, Fast]", loses its brackets and becomes "Polite; Fast", keeping the
                // space after each comma.
                var l = list.toString()
                l = l.replace("[", "")
                l = l.replace("]", "")
                l = l.replace(",", ";")
                listener?.onEvaluationSubmit(ratingBar, l)
            }

        }

        ratingBarView?.setOnRatingListener(object : RatingBarView.OnRatingListener {
            override fun onRating(bindObject: Any?, rating: Int) {
                // Keeps the count used by submit and by the enabled check on the next tag tap, and
                // passes the new rating as text to the listener.
                ratingBar = rating
                listener?.onEvaluationTag(ratingBar.toString())

            }
        })
        popwindow.setCanceledOnTouchOutside(false)
        popwindow.show()

    }


    /**
     * 初始化 列表
     */
    private fun initAdapter() {

        tags = ArrayList()
        // Tags are laid out two per row.
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = layoutManager

        // tags is a fresh empty list here, and setRequestData fills this same list object in
        // place.
        adapter = EvaluateTagAdapter(context!!, tags!!, isDetails)

        if (!isDetails) {
            adapter?.setOnclickItem(object : EvaluateTagAdapter.EvaluateTagListener {
                override fun checkGroup(position: Int, tag: String, isClick: Boolean) {
                    // The selection is rebuilt from scratch: with tags A, B, C where A is
                    // selected, tapping C with isClick true gives list [A, C].
                    list.clear()
                    if (tags!!.size > 0) {
                        tags!![position].isSelect = isClick
                        for (i in tags!!.indices) {
                            if (tags!![i].isSelect) {
                                list.add(tags!![i].evaluteTag!!)
                            }
                        }
                        adapter?.notifyDataSetChanged()
                    }
                    // Submit is enabled only once there is at least one star and one selected tag.
                    submit?.isEnabled = ratingBar > 0 && list.size > 0
                }
            })
        }
        recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }


    /**
     * 获取数据更新界面
     */
    fun setRequestData(type: Int, data: EvaluateTagEntity.Data?) {
        // Type 0 is the editable form with unselected tags, type 1 the read-only view with every
        // tag selected and submit hidden, and type 2 reports and closes; any other value does
        // nothing.
        when (type) {
            0 -> {
                ratingBarView?.isClickable = true
                ratingBarView?.isEnabled = true
                submit?.visibility = View.VISIBLE
                recyclerView?.isEnabled = true
                desc?.text = data?.desc
                // descTxt keeps the text for a later type 2 call, which reads it with !!, so a
                // type 0 or 1 call with a non-null desc must come first.
                descTxt = data?.desc
                /**
                 * 初始化评价
                 */

                if (listTags != null && listTags!!.size > 0) {
                    listTags?.clear()
                }
                // data and its commentList must be non-null here. An empty commentList gives the
                // empty range 0..-1 and leaves listTags empty, so the tags already shown are kept.
                for (i in 0..data?.commentList!!.size - 1) {

                    val list = EvaluateTagEntity.CommentList()
                    list.evaluteTag = data?.commentList!![i].toString()
                    list.isSelect = false
                    listTags!!.add(list)
                }

                if (listTags!!.size > 0) {

                    // tags is cleared and refilled rather than reassigned, so the object passed to
                    // the adapter in initAdapter is the one that holds the new data.
                    if (tags!!.size > 0) {
                        tags?.clear()
                    }
                    tags?.addAll(listTags!!)
                    // Submit starts disabled until a tag tap enables it.
                    submit?.isEnabled = false
                    adapter?.notifyDataSetChanged()
                }
            }

            1 -> {
                ratingBarView?.isClickable = false
                ratingBarView?.isEnabled = false
                submit?.visibility = View.GONE
                desc?.text = data?.desc
                descTxt = data?.desc

                if (listTags != null && listTags!!.size > 0) {
                    listTags?.clear()
                }
                for (i in 0..data?.commentList!!.size - 1) {
                    val list = EvaluateTagEntity.CommentList()
                    list.evaluteTag = data.commentList!![i]
                    list.isSelect = true
                    listTags!!.add(list)
                }
                if (listTags!!.size > 0) {
                    if (tags!!.size > 0) {
                        tags?.clear()
                    }
                    tags?.addAll(listTags!!)
                    submit?.isEnabled = false
                    adapter?.notifyDataSetChanged()
                }
            }
            2 -> {
               listener?.onDismissPopWindow(true, descTxt!!,ratingBar)
                popwindow.dismiss()
            }
        }
    }


    companion object {

        /**
         * Shared by the single instance; init, setPopWindow and initAdapter read it with !!.
         */
        private var context: Context? = null
        fun with(context: Context): EvaluationDriverPopWindowUtils {
            this.context = context
            return EvaluationDriverPopWindowUtil.instance
        }

        /**
         * The instance is created on first access, which happens inside with() after context is
         * set, so the context!! in init finds a value.
         */
        private object EvaluationDriverPopWindowUtil {
            val instance = EvaluationDriverPopWindowUtils()
        }
    }
}
