/*
 * Lists the price entries of one car-type product vertically and reports taps to an outer
 * listener. initData and loadData do nothing, so the host must call setNowProductData once the
 * view exists, because the list setup uses requireView. Taps come back from the adapter into
 * onItemClick, which forwards them and then flips the entry's checked flag.
 */
package com.example.carsservicinglibrary.fragment.cartype

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.adapter.ServicingCarTypeAdapter
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.example.carsservicinglibrary.imp.SelectCarTypeOnItemClickListener
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter

/**
 * @description 商务车型 fragment
 */
class BusinessModelFragment :BaseFragment<BasePresenter<*>>(), SelectCarTypeOnItemClickListener {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ServicingCarTypeAdapter? = null
    private var listener: SelectCarTypeOnItemClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_servicing_cartype
    }

    override fun initData() {
    }

    override fun loadData() {
    }

    private fun initRecyclerView(nowProducts: ServicingCarTypeBean.NowProduct?) {
        layoutManager = LinearLayoutManager(requireContext())
        layoutManager?.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.car_type_recyclerView)?.layoutManager = layoutManager

        // The non-null assertion holds because setNowProductData only calls this after priceList
        // has passed its check.
        adapter = ServicingCarTypeAdapter(requireContext(), nowProducts!!)
        adapter?.setOnClickItemListener(this@BusinessModelFragment)

        requireView().findViewById<RecyclerView>(R.id.car_type_recyclerView).adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    fun setNowProductData(nowProduct: ServicingCarTypeBean.NowProduct?) {
        // A null product, a null priceList and an empty list all give false and show the empty
        // view. Each non-empty call builds a new layout manager and adapter.
        if (nowProduct?.priceList?.isNotEmpty()==true) {
            initRecyclerView(nowProduct)
            showSuccessView()
            adapter?.notifyDataSetChanged()
        } else {
            showEmptyView()
        }
    }

    override fun showEmptyView() {
        super.showEmptyView()
        ivEmptyInfo.setImageResource(R.mipmap.cartype_null)
        tvEmptyDesc.text = context!!.getString(R.string.not_car_model)
    }

    override fun onItemClick(
        v: View,
        bean: ServicingCarTypeBean.NowPrice,
        nowProducts: ServicingCarTypeBean.NowProduct
    ) {
        // The outer listener is called before the toggle, so it sees the checked value from before
        // the tap. A null checked throws on the next line.
        listener?.onItemClick(v, bean, nowProducts)
        bean.checked = !bean.checked!!
        adapter?.notifyDataSetChanged()
    }

    fun setOnClickItemListener(listener: SelectCarTypeOnItemClickListener?) {
        this.listener = listener
    }


}
