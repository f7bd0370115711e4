/*
 * Base for pages built on a presenter and an optional view binding. onCreate runs a fixed setup:
 * it restores Icepick state, creates the subscription container and presenter, and sets the
 * content view. It then styles the status bar, pushes the page onto the shared stack and builds
 * the toolbar, and calls initData last. onDestroy undoes this by leaving the stack, clearing
 * subscriptions and detaching the presenter. closeApplication finishes every page still on the
 * stack.
 */
package com.vellara.library.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.viewbinding.ViewBinding
import com.vellara.biztravel.utils.dialog.LoadingDialog
import com.vellara.library.R
import com.vellara.library.base.permission.PermissionActivity
import com.vellara.library.network.DisposablesImp
import com.vellara.library.utils.ModifyFontHelper
import com.vellara.library.utils.toolbar.Builder
import com.vellara.library.utils.toolbar.toolbarImp.ToolbarBackListener
import com.jaeger.library.StatusBarUtil
import icepick.Icepick
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Stack

// 适用于 你不想使用 DataBinding 情况
abstract class BaseActivity<P : BasePresenter<*>> : PermissionActivity(), DisposablesImp,ToolbarBackListener {

    /**
     * Created in onCreate, so addDisposable throws if it is called before then; cleared in
     * onDestroy.
     */
    private var disposables: CompositeDisposable? = null
    protected var mBinding: ViewBinding? = null
    @get:JvmName("presenter")
    var presenter: P? = null
    companion object {
        // One stack shared by every page, so closeApplication can finish them all.
        protected var stack: Stack<BaseActivity<*>>? = Stack()
    }
    /**
     * The Bundle passed to onCreate, read back through getMapOnCreate; it is null on a fresh
     * start.
     */
    private var savedInstanceState: Bundle? = null

    @get:JvmName("builder")
    var builder: Builder? = null   //头部导航栏



    /**
     * Keeps the new intent on this instance, so getIntent() returns it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val _decor = window.decorView
        //状态栏使用深色图标
        _decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        //隐藏标题
        supportActionBar?.hide()
        //修正应用启动后获取到的densityDpi是不准确的情况
        ModifyFontHelper.disabledDisplayDpiChange(resources)
        // 固定竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //恢复数据
        Icepick.restoreInstanceState(this,savedInstanceState)

        disposables = CompositeDisposable()
        // Created before the content view and initData, so subclasses can use it in initData; it
        // stays null unless createPresenter is overridden.
        presenter = createPresenter()
        // An activity with a view binding shows its root; the others show getLayoutId().
        mBinding = getViewBinding()
        if (mBinding != null) setContentView(mBinding!!.root) else setContentView(getLayoutId())
        setMapOnCreate(savedInstanceState)

        //设置状态栏颜色白色
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        window.setBackgroundDrawable(null)  //去掉窗口背景，减少过度绘制
        // stack is shared, so it holds every open page.
        addActivity(this)
        //初始化builder
        builder =Builder(getActivity())
        // Every BaseActivity is a ToolbarBackListener, so this cast holds and the toolbar back
        // button reaches onBackClick.
        builder?.setOnBackListener(getActivity() as ToolbarBackListener)

        // Runs last, once the content view, presenter and toolbar exist.
        initData()

    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //保存数据
        Icepick.saveInstanceState(this,outState)
    }


    open fun createPresenter(): P? = null
    open fun getViewBinding(): ViewBinding? = null
    abstract fun getLayoutId(): Int
    abstract fun getActivity(): BaseActivity<*>
    fun getPresenter(): P? = presenter
    fun getBuilder(): Builder? = builder
    abstract fun initData()

    private fun setMapOnCreate(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
    }
     fun getMapOnCreate(): Bundle? {
        return savedInstanceState
    }

    fun showLoading() {
        LoadingDialog.with(getActivity()).showDialog()
    }

    fun dismissLoading() {
        LoadingDialog.with(getActivity()).dismiss()
    }

    /**
     * Drops the page from the stack right away; when onDestroy later calls removeActivity again,
     * the contains check fails and nothing happens.
     */
    override fun onBackClick() {
        getActivity().finish()
        removeActivity(getActivity())
    }
    //添加工具
    override fun addDisposable(disposable: Disposable): Boolean {
        return disposables!!.add(disposable)
    }
    //加入主界面
    private fun addActivity(activity: BaseActivity<*>) {
        stack?.push(activity)
    }
    //让activity退出
    private fun removeActivity(activity: BaseActivity<*>) {
        if (stack?.contains(activity) == true) {
            stack?.remove(activity)
        }
    }
    //  退出应用将栈里的所有activity都执行finish()， 并释放掉
    fun closeApplication() {
        // The loop only finishes pages and does not remove them; clearing afterwards means later
        // onDestroy calls find nothing to remove.
        if(!stack!!.isEmpty()){
            for (activity in stack!!) {
                if (activity.isFinishing) continue
                activity.finish()
            }
            stack!!.clear()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key code 4 is the back key; returning true stops the default back handling.
        if(keyCode==4){
            getActivity().finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // 销毁解除订阅
    override fun onDestroy() {
        // Leaving the stack first keeps closeApplication from touching this page; clear disposes
        // every subscription added through addDisposable.
        removeActivity(this)
        if (disposables != null) {
            disposables!!.clear()
        }
        presenter?.datchView()
        //回收系统资源
        System.gc()
        super.onDestroy()
    }

    override fun onLowMemory() {
        //回收系统资源
        System.gc()
        super.onLowMemory()
    }

}
