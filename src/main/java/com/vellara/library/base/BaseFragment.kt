/*
 * Wraps each subclass layout in a shared container with loading, success and lazily inflated empty
 * areas, and loads data only once the view is ready and the fragment is visible. onCreate makes
 * the disposables and presenter; onCreateView inflates the container once and reuses it
 * afterwards. onViewCreated restores Icepick state, builds the toolbar Builder, runs the subclass
 * initData and shows the loading area. onActivityCreated and setUserVisibleHint both go through
 * prepareLoadData, which calls loadData once unless forced. Results then switch areas through the
 * Ui4TypeManager methods, with a fade between loading and success.
 */
package com.vellara.library.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vellara.biztravel.utils.dialog.LoadingDialog
import com.vellara.library.R
import com.vellara.library.base.permission.PermissionFragment
import com.vellara.library.network.DisposablesImp
import com.vellara.library.utils.glideImg.GlideUtils
import com.vellara.library.utils.toolbar.Builder
import com.vellara.library.utils.toolbar.toolbarImp.ToolbarBackListener
import icepick.Icepick
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/* 4类型的视图管理
 *
 */
abstract class BaseFragment<P : BasePresenter<*>> : PermissionFragment(), DisposablesImp,
    ToolbarBackListener, Ui4TypeManager {

    /**
     * Made in onViewCreated from the host activity; null before that.
     */
    @get:JvmName("builder")
    var builder: Builder? = null
    /**
     * Set in onActivityCreated; with isVisibleToUser and isDataInit it gates prepareLoadData.
     */
    protected var isViewInit = false
    protected var isDataInit = false
    /**
     * When true, the loading area is shown right after the subclass initData runs.
     */
    protected var isFirstNeedShowLoadingView = true
    /**
     * Written by setUserVisibleHint or setVisibleToUser; while false, prepareLoadData never loads.
     */
    @set:JvmName("visibleToUser")
    protected var isVisibleToUser = false
    /**
     * Kept across view recreation, so onCreateView returns this same instance instead of inflating
     * again.
     */
    @get:JvmName("rootView")
    protected var rootView: View? = null

    private lateinit var loadingGifView: AppCompatImageView

    private lateinit var loadingView: LinearLayout
    private lateinit var successView: FrameLayout
    private var errorView: ConstraintLayout? = null
    /**
     * Stays null until showEmptyView inflates the ViewStub; the null check there keeps the stub
     * from being inflated twice.
     */
    private var emptyView: ConstraintLayout? = null

    /**
     * Assigned only when the empty layout is first inflated; being lateinit, reading it earlier
     * throws.
     */
    @get:JvmName("ivEmptyInfo")
    protected lateinit var ivEmptyInfo: ImageView
    @get:JvmName("tvEmptyDesc")
    protected lateinit var tvEmptyDesc: TextView

    /**
     * Created in onCreate; addDisposable throws before that.
     */
    var disposables: CompositeDisposable? = null
    @get:JvmName("presenter")
    var presenter: P? = null

    fun getBuilder(): Builder? = builder
    fun getPresenter(): P? = presenter
    fun getRootView(): View? = rootView
    fun getIvEmptyInfo(): ImageView = ivEmptyInfo
    fun getTvEmptyDesc(): TextView = tvEmptyDesc

    /**
     * Only records the flag; unlike setUserVisibleHint it does not call prepareLoadData.
     */
    fun setVisibleToUser(isVisibleToUser: Boolean) {
        this.isVisibleToUser = isVisibleToUser
    }

    abstract fun initData()

    abstract fun loadData()
    /**
     * Calls loadData directly, so the isDataInit guard does not apply.
     */
    open fun reloadData() {
        showLoadView()
        loadData()
    }

    abstract fun getLayoutId(): Int

    open fun createPresenter(): P? {
        return null
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
        presenter = createPresenter()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Icepick.restoreInstanceState(this, savedInstanceState)
        initData(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }


    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A reused root may still sit in its old parent, and adding a view that already has a
        // parent throws.
        if (rootView != null) {
            val parent = rootView!!.parent as ViewGroup?
            parent?.removeView(rootView)
        } else {
            // Runs once per instance, so initView and the subclass layout are inflated only once.
            rootView = inflater.inflate(R.layout.base_4uiview, container, false)
            loadingGifView = rootView!!.findViewById(R.id.ivLoadingGif)
            initView(inflater)
        }
        Log.e("loadData*************", "333333333333333")
        return rootView
    }

    private fun initView(inflater: LayoutInflater) {
        rootView ?: return
        loadingView = rootView!!.findViewById(R.id.llLoadingView)
        loadingView.visibility = View.GONE

        // Inflated with no parent, so the layout's own layout_ attributes are not applied.
        bindingSuccessView = inflater.inflate(getLayoutId(), null, false)
        successView = rootView!!.findViewById(R.id.flContainerSuccessView)
        successView.addView(bindingSuccessView)
    }

    lateinit var bindingSuccessView: View

    /**
     * 当视图已初始化且对用户可见时加载数据
     */
    @JvmOverloads
    fun prepareLoadData(forceLoadData: Boolean = false) {
        // E.g. visible, view ready and data already loaded: loads only when forceLoadData is true.
        if (isVisibleToUser && isViewInit && (!isDataInit || forceLoadData)) {
            loadData()
            // Set after loadData returns, so if loadData throws the flag stays false.
            isDataInit = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewInit = true
        prepareLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Only becoming visible triggers loading; hiding just records the flag.
        if (isVisibleToUser) {
            prepareLoadData()
        }
    }

    private fun initData(v: View) {
        try {
            // A host that is not a BaseActivity throws here; that exception, like any from the
            // subclass initData, is printed and swallowed, and the loading view is then not shown.
            builder = Builder((activity as BaseActivity<*>))
            builder!!.setView(v)
            builder!!.setOnBackListener(this)
            initData()
            if (isFirstNeedShowLoadingView) {
                showLoadView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ================== Loading Dialog ======================= //

    fun showLoading() {
        // context!! throws when the fragment is not attached.
        LoadingDialog.with(context!!).showDialog()
    }

    fun dismissLoading() {
        LoadingDialog.with(context!!).dismiss()
    }

    // ================== Life Cycle ======================= //

    override fun onBackClick() {

    }

    override fun addDisposable(disposable: Disposable) = disposables!!.add(disposable)

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every held subscription but leaves the container usable.
        disposables?.clear()
        // Only clears the presenter's weak reference; the presenter stays assigned.
        presenter?.datchView()
        // A re-added instance reuses rootView and must load again.
        isDataInit = false
    }

    // ================== error manage ======================= //


    override fun showSuccessView() {
        // Skips repeat calls so a running fade is not restarted.
        if (successView.visibility == View.VISIBLE) {
            return
        }
        alphaAnim(successView, 0f, 1f, false)
        // Loading fades out over 250 ms and becomes GONE when the fade ends.
        alphaAnim(loadingView, 1f, 0f, true)
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }


    fun showLoadView() {
        // Switches at once, without animation, then loads the loading image into loadingGifView.
        loadingView.visibility = View.VISIBLE
        successView.visibility = View.GONE
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE

        GlideUtils.with(context!!).glideGigImg(R.mipmap.car_loading,loadingGifView)
    }

    /* base alpha anim */
    fun alphaAnim(view: View, startPoint: Float, endPoint: Float, isHidden: Boolean) {
        // Made visible first so a fade-in can be seen; with isHidden, e.g. loading going from 1 to
        // 0, the view ends GONE.
        view.visibility = View.VISIBLE
        val alpha = ObjectAnimator.ofFloat(view, "alpha", startPoint, endPoint)
        alpha.duration = 250
        alpha.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (isHidden) {
                    view.visibility = View.GONE
                }
            }
        })
        alpha.start()
    }

    override fun showErrorView(msg: String) {
        showEmptyView()
    }

    override fun showEmptyView() {
        successView.visibility = View.GONE
        loadingView.visibility = View.GONE
        errorView?.visibility = View.GONE
        if (emptyView == null) {
            // The layout's root must be a ConstraintLayout or this cast throws.
            emptyView =  rootView!!.findViewById<ViewStub>(R.id.vsEmpty).inflate() as ConstraintLayout
            ivEmptyInfo = emptyView!!.findViewById(R.id.ivEmptyViewIcon)
            tvEmptyDesc = emptyView!!.findViewById(R.id.tvEmptyInfo)
        }
        emptyView!!.visibility = View.VISIBLE
    }


}
