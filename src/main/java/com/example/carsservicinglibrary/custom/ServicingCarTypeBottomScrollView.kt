/*
 * Shows four car categories as tabs over a ViewPager of fragments in a bottom panel whose height
 * the user can drag, and keeps the selected prices of each category. getData takes a
 * ServicingCarTypeBean, checks a default selection when nothing is checked, splits the checked
 * prices into per-category lists plus a combined list, and hands each product to its fragment.
 * Taps inside a fragment come back through onItemClick, which edits the same lists. After either
 * path, dotNum refreshes the count badges and excessive starts a chain through markDetail,
 * carTypeCheck and setControl. That chain reads controlResultModel and reports to the
 * SelectCarTypeControlsListener and to the tip bar through tipDetail and tipDisplay. The context
 * must be a BaseActivity, dragging works only after initBottomScrollView, and listener callbacks
 * reach only a listener that was already set.
 */
package com.example.carsservicinglibrary.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean.NowPrice
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean.NowProduct
import com.example.carsservicinglibrary.fragment.cartype.BusinessModelFragment
import com.example.carsservicinglibrary.fragment.cartype.ComfortableModelFragment
import com.example.carsservicinglibrary.fragment.cartype.EconomicModelFragment
import com.example.carsservicinglibrary.fragment.cartype.LuxuryModelFragment
import com.example.carsservicinglibrary.imp.SelectCarTypeControlsListener
import com.example.carsservicinglibrary.imp.SelectCarTypeOnItemClickListener
import com.vellara.library.adapter.FragmentPageAdapter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.custom.CustomWrapHeightViewPager
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.ScreenHelper
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class ServicingCarTypeBottomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener,
    SelectCarTypeOnItemClickListener {
    /**
     * Page order is fixed by addFragment as economic, comfortable, business, luxury, so page index
     * 0 to 3 matches the checkType index and the vehicleId "1" to "4" used in getData and
     * onItemClick.
     */
    private val fragments = ArrayList<BaseFragment<*>>()
    private var economicModelFragment: EconomicModelFragment? = null
    private var comfortableModelFragment: ComfortableModelFragment? = null
    private var businessModelFragment: BusinessModelFragment? = null
    private var luxuryModelFragment: LuxuryModelFragment? = null

    /**
     * Set by the cast in init; addFragment needs its supportFragmentManager to host the four
     * pages.
     */
    private var activity: BaseActivity<*>? = null
    private var view: View? = null
    private var fragmentAdapter: FragmentPageAdapter? = null

    /**
     * Public so the host can reach the scroll container inside the inflated layout.
     */
    var scrollView: NestedScrollView? = null
    private var viewPager: CustomWrapHeightViewPager? = null

    /**
     * Tab checkboxes; checkType alone sets which one is checked and bold, so they act as one radio
     * group in step with the pager.
     */
    private var economic_model: CheckBox? = null
    private var comfortable_model: CheckBox? = null
    private var business_model: CheckBox? = null
    private var luxury_model: CheckBox? = null

    /**
     * Count badges, one per category, written only by dotNum from the sizes of the matching
     * selection lists.
     */
    private var tv_type_eco_count: TextView? = null
    private var tv_type_comfort_count: TextView? = null
    private var tv_type_biz: TextView? = null
    private var tv_type_luxury: TextView? = null

    /**
     * Tip bar parts; tipDetail sets the text, colour, background and whether the detail link
     * shows.
     */
    private var tv_servicing_tips_detail: TextView? = null
    private var tv_servicing_tips: TextView? = null
    private var layout_servicing_tips: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Per-category lists of selected prices. allListData holds the same NowPrice objects across
     * all four, so removing a bean in onItemClick takes it out of both its category list and the
     * combined list.
     */
    private lateinit var economicListData: ArrayList<NowPrice>
    private lateinit var comfortableListData: ArrayList<NowPrice>
    private lateinit var businessListData: ArrayList<NowPrice>
    private lateinit var luxuryListData: ArrayList<NowPrice>
    private lateinit var allListData: ArrayList<NowPrice>

    /**
     * Scratch list rebuilt in markDetail with the vehicleId of each category that has at least one
     * selection.
     */
    private lateinit var vehicleIdList: ArrayList<String>

    /**
     * Set by getData. markDetail reads it only when channel pay is unsupported: zero keeps company
     * pay and runs the quota checks, and any other value allows personal pay only.
     */
    private var ruleId = 0

    private var carData: ServicingCarTypeBean? = null

    /**
     * dy is the last raw screen Y used as the drag baseline by the touch listener. DOWN_Y is the
     * local Y at finger down for the intercept test. mIsScrolling stays true from the first drag
     * past the slop until UP or CANCEL. isFull records whether the last release snapped to the
     * expanded height.
     */
    var dy = 0f
    var DOWN_Y = 0f
    var mIsScrolling = false
    var isFull = false

    private var listener: SelectCarTypeControlsListener? = null
    /**
     * Suffix text added to the quota and vehicle-group warnings in markDetail. It is null, shown
     * as empty, until setControl first stores a value.
     */
    var controlStr: String? = null

    /**
     * Fragments are created and given this view as their item listener before addFragment runs, so
     * the adapter pages and the fragments that later get setNowProductData are the same instances.
     * The economic tab starts bold to match page 0. The lateinit lists are assigned last, because
     * nothing before them in init reads them.
     */
    init {
        economicModelFragment = EconomicModelFragment()
        comfortableModelFragment = ComfortableModelFragment()
        businessModelFragment = BusinessModelFragment()
        luxuryModelFragment = LuxuryModelFragment()
        economicModelFragment?.setOnClickItemListener(this)
        comfortableModelFragment?.setOnClickItemListener(this)
        businessModelFragment?.setOnClickItemListener(this)
        luxuryModelFragment?.setOnClickItemListener(this)
        // Throws ClassCastException when the view is inflated with a context that is not a
        // BaseActivity, for example a plain application context.
        this.activity = context as BaseActivity<*>
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // every findViewById below searches this view's own subtree.
        view = LayoutInflater.from(context).inflate(R.layout.layout_servicing_car_type_bottom, this)
        if (view != null) {
            scrollView = view!!.findViewById(R.id.scrollView)
            viewPager = view!!.findViewById(R.id.viewPager)
            economic_model = view!!.findViewById(R.id.economic_model)
            comfortable_model = view!!.findViewById(R.id.comfortable_model)
            business_model = view!!.findViewById(R.id.business_model)
            luxury_model = view!!.findViewById(R.id.luxury_model)
            tv_type_eco_count = view!!.findViewById(R.id.tv_type_eco_count)
            tv_type_comfort_count = view!!.findViewById(R.id.tv_type_comfort_count)
            tv_type_biz = view!!.findViewById(R.id.tv_type_biz)
            tv_type_luxury = view!!.findViewById(R.id.tv_type_luxury)

            tv_servicing_tips_detail = view!!.findViewById(R.id.tv_servicing_tips_detail)
            tv_servicing_tips = view!!.findViewById(R.id.tv_servicing_tips)
            layout_servicing_tips = view!!.findViewById(R.id.layout_servicing_tips)

            recyclerView = view!!.findViewById(R.id.recyclerView)
        }
        economic_model?.setOnClickListener(this)
        comfortable_model?.setOnClickListener(this)
        business_model?.setOnClickListener(this)
        luxury_model?.setOnClickListener(this)
        tv_servicing_tips_detail?.setOnClickListener(this)
        addFragment()
        // The !! throws if the layout has no economic_model checkbox.
        textPaint(economic_model!!, true)

        economicListData = ArrayList()
        comfortableListData = ArrayList()
        businessListData = ArrayList()
        luxuryListData = ArrayList()
        allListData = ArrayList()
        vehicleIdList = ArrayList()
    }

    /**
     * Builds the page list, wires the adapter to the activity's fragment manager, and keeps the
     * pager and the tabs in step through onPageSelected. A swipe therefore updates the checkboxes
     * the same way a tab tap does.
     */
    private fun addFragment() {
        if (!EconomicModelFragment().isAdded) {
            if (economicModelFragment == null) {
                economicModelFragment = EconomicModelFragment()
            }
            fragments.add(economicModelFragment!!)
        }
        if (!ComfortableModelFragment().isAdded) {
            if (comfortableModelFragment == null) {
                comfortableModelFragment = ComfortableModelFragment()
            }
            fragments.add(comfortableModelFragment!!)
        }
        if (!BusinessModelFragment().isAdded) {
            if (businessModelFragment == null) {
                businessModelFragment = BusinessModelFragment()
            }
            fragments.add(businessModelFragment!!)
        }
        if (!LuxuryModelFragment().isAdded) {
            if (luxuryModelFragment == null) {
                luxuryModelFragment = LuxuryModelFragment()
            }
            fragments.add(luxuryModelFragment!!)
        }
        // activity!! depends on the cast in init, which has already run by the time init calls
        // this method.
        fragmentAdapter = FragmentPageAdapter(
            activity!!.supportFragmentManager, fragments
        )
        viewPager?.adapter = fragmentAdapter
        // A limit of 3 keeps the current page and up to three neighbours alive, so with four pages
        // no fragment is torn down while the user switches tabs.
        viewPager?.offscreenPageLimit = 3
        fragmentAdapter?.notifyDataSetChanged()
        viewPager?.currentItem = 0
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Maps the page index to the one checked tab. Indexes other than 0 to 3 match no
            // branch and leave the tabs unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        checkType(0, true, false, false, false)
                    }
                    1 -> {
                        checkType(1, false, true, false, false)
                    }
                    2 -> {
                        checkType(2, false, false, true, false)
                    }
                    3 -> {
                        checkType(3, false, false, false, true)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Makes this view drag-resizable inside constraintLayout. The view must have the id
     * bottomScrollView there, because the release snap constrains that id. layout_above_bottom is
     * faded as the panel grows and hidden at full height. Call it once, since each call replaces
     * the touch listener.
     */
    fun initBottomScrollView(
        constraintLayout: androidx.constraintlayout.widget.ConstraintLayout,
        layout_above_bottom: androidx.constraintlayout.widget.ConstraintLayout
    ) {
        // Receives events this view gets directly, and also the gesture that onInterceptTouchEvent
        // takes over from a child. In the second case ACTION_DOWN never arrives here, which is why
        // the intercept code also seeds dy.
        setOnTouchListener { v, event ->
            val layoutParams: ViewGroup.LayoutParams = v.layoutParams
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Starts the drag baseline at the finger's raw screen Y.
                    dy = event.rawY
                    v.layoutParams = v.layoutParams
                }
                MotionEvent.ACTION_MOVE -> {
                    // Upper bound for the dragged height, about 88 percent of the screen height;
                    // for example 2000 px gives 1763.
                    val screenHeight = ScreenHelper.with(context).height / 1.134
                    // Moving the finger up lowers rawY, so the panel grows. For example, at height
                    // 700 a move from rawY 1500 to 1450 gives 700 - (-50) = 750. Only the upper
                    // bound is applied here.
                    layoutParams.height =
                        (layoutParams.height - (event.rawY - dy).toInt()).coerceAtMost(
                            screenHeight.toInt()
                        )
                    v.layoutParams = layoutParams
                    // The baseline moves each event, so each step adds only the change since the
                    // previous MOVE.
                    dy = event.rawY
                    // Above about 39 percent of the screen height, the layout above fades by one
                    // tenth of its alpha for every pixel the panel grows past half of
                    // screenHeight, clamped at 0. For example, with screenHeight 2000 a height of
                    // 1005 gives 1 - 5/10 = 0.5, and 1010 or more gives 0.
                    if (layoutParams.height > (ScreenHelper.with(context).height / 2.549).toInt()) {
                        layout_above_bottom.alpha =
                            (1 - (layoutParams.height - ScreenHelper.with(context).screenHeight / 2) / 10f).coerceAtLeast(
                                0f
                            )
                    } else {
                        layout_above_bottom.alpha = 1f
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // On release the panel snaps by size. Above screenHeight / 2.5 it expands to
                    // height / 1.4, the layout above is hidden and made unclickable, and isFull
                    // becomes true. Otherwise it collapses to height / 3.16 with an animation.
                    if (layoutParams.height > ScreenHelper.with(context).screenHeight / 2.5) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(constraintLayout)
                        constraintSet.constrainHeight(
                            R.id.bottomScrollView,
                            (ScreenHelper.with(context).height / 1.4).toInt()
                        )
                        constraintSet.applyTo(constraintLayout)
                        TransitionManager.beginDelayedTransition(constraintLayout)
                        layout_above_bottom.alpha = 0f
                        layout_above_bottom.isClickable = false
                        // isFull changes how onInterceptTouchEvent treats upward drags in the next
                        // gestures.
                        isFull = true
                    } else {
                        val constraintSet =
                            androidx.constraintlayout.widget.ConstraintSet()
                        constraintSet.clone(constraintLayout)
                        constraintSet.constrainHeight(
                            R.id.bottomScrollView,
                            (ScreenHelper.with(context).height / 3.16).toInt()
                        )
                        // Alpha is restored only when the collapse transition ends, so until then
                        // the layout above keeps the alpha it had when the drag ended.
                        val transition = AutoTransition()
                        transition.addListener(object : Transition.TransitionListener {
                            override fun onTransitionEnd(transition: Transition) {
                                layout_above_bottom.alpha = 1f
                            }

                            override fun onTransitionStart(transition: Transition) {
                            }

                            override fun onTransitionCancel(transition: Transition) {
                            }

                            override fun onTransitionPause(transition: Transition) {
                            }

                            override fun onTransitionResume(transition: Transition) {
                            }
                        })
                        constraintSet.applyTo(constraintLayout)
                        TransitionManager.go(Scene(constraintLayout), transition)
                        isFull = false
                    }
                    // Clears the latch so the next gesture must again pass the slop test in
                    // onInterceptTouchEvent.
                    mIsScrolling = false
                }
            }
            // Returning true consumes every event, so this listener keeps receiving the MOVE and
            // UP of the same gesture.
            true
        }
    }

    /**
     * Tab taps go to the same index mapping as page swipes. Taps on the tip detail link are
     * received but do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.economic_model -> {
                checkType(0, true, false, false, false)
            }
            R.id.comfortable_model -> {
                checkType(1, false, true, false, false)
            }
            R.id.business_model -> {
                checkType(2, false, false, true, false)
            }
            R.id.luxury_model -> {
                checkType(3, false, false, false, true)
            }
            R.id.tv_servicing_tips_detail -> {}
        }
    }

    /**
     * 针对选中的条目和对应的Fragment 进行切换
     * @param index  当前选中的条目索引
     */
    private fun checkType(
        index: Int,
        isCheck_economic: Boolean,
        isCheck_comfortable: Boolean,
        isCheck_business: Boolean,
        isCheck_luxury: Boolean
    ) {
        // Changing currentItem fires onPageSelected, which calls this method again with the same
        // flags, so a tap and a swipe end in the same state.
        viewPager?.currentItem = index
        // Setting isChecked explicitly overrides the toggle that a CheckBox tap has already
        // applied. Tapping the checked economic tab would uncheck it, and it is set true again
        // here.
        economic_model?.isChecked = isCheck_economic
        comfortable_model?.isChecked = isCheck_comfortable
        business_model?.isChecked = isCheck_business
        luxury_model?.isChecked = isCheck_luxury
        fragmentAdapter?.notifyDataSetChanged()
        textPaint(economic_model!!, isCheck_economic)
        textPaint(comfortable_model!!, isCheck_comfortable)
        textPaint(business_model!!, isCheck_business)
        textPaint(luxury_model!!, isCheck_luxury)
    }

    /**
     * Marks the selected tab with fake bold on the checkbox's own paint and resets every tab to
     * 16sp, so only the bold flag tells the tabs apart.
     */
    private fun textPaint(checkbox: CheckBox, isFakeBoldText: Boolean) {
        val tp: TextPaint = checkbox.paint
        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
        tp.isFakeBoldText = isFakeBoldText
    }

    /**
     * Decides whether this view takes a gesture away from its children. DOWN is never taken. Once
     * a MOVE travels farther than mTouchSlop from DOWN_Y, a downward drag is always taken, and an
     * upward drag is taken only while the panel is not full, so at full height the content keeps
     * upward scrolls. Once taken, the result stays true until UP or CANCEL, and the events then go
     * to the touch listener from initBottomScrollView.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.actionMasked) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP ->
            {
                mIsScrolling = false
                false
            }
            MotionEvent.ACTION_DOWN -> {
                // Local Y at finger down; each later MOVE compares against it until the slop test
                // passes.
                DOWN_Y = ev.y
                false
            }
            MotionEvent.ACTION_MOVE -> {
                // Keeps the listener's baseline current, because the listener never saw the
                // ACTION_DOWN that a child consumed. Its first MOVE after the takeover then
                // measures from the last intercepted position.
                dy = ev.rawY
                //判断是向上还是向下滑动
                if (!mIsScrolling) {
                    // This local value is the offset from the finger-down point, not the drag
                    // baseline field of the same name. For example, with a slop of 8 and DOWN_Y
                    // 300, a MOVE at y 310 gives 10, which is downward and above the slop, so the
                    // gesture is taken. A MOVE at y 295 gives -5, which is within the slop, so
                    // nothing is taken yet.
                    val dy: Float = ev.y - DOWN_Y
                    if (abs(dy) > mTouchSlop) {
                        //如果向下滑动，那么就应该拦截事件
                        if (dy > 0) {
                            scrollView!!.scaleY
                            mIsScrolling = true
                        } else {
                            //如果向上滑动,并且NestedScrollView未处于展开全屏状态，那么就应该拦截事件
                            if (isFull) {
                                false
                            } else {
                                mIsScrolling = true
                                true
                            }
                        }
                    }
                }
                // Stays false until the slop is passed in a direction that is taken, and then
                // stays true for the rest of the gesture.
                mIsScrolling
            }
            else -> {
                false
            }
        }
    }

    /**
     * Entry point for new data. It stores ruleID and data for later checks and always empties the
     * five selection lists first. It rebuilds them from the checked flags only when
     * productPriceList has at least one element. excessive runs in every case, while tipDisplay
     * and dotNum run only inside that guard.
     */
    fun getData(ruleID: Int, data: ServicingCarTypeBean) {
        ruleId = ruleID
        carData = data
        //清空数据
        allListData.clear()
        economicListData.clear()
        comfortableListData.clear()
        businessListData.clear()
        luxuryListData.clear()
        // The size!! is reached only after productPriceList is known to be non-null.
        if (data.data != null && data.data?.productPriceList != null && data.data?.productPriceList?.size!! > 0) {
            // flag starts true when any product already has a checked price, so no product is
            // defaulted then.
            var flag = data.data?.productPriceList?.any { p -> p?.priceList?.any { it.checked == true } == true } == true
            // The default marking below sets checked = true on the caller's own bean objects, so
            // the same data passed in later arrives with that selection already in place.
            val size = data.data?.productPriceList?.size
            // For example, with nothing checked, an empty economic list at position 0 and two
            // comfortable prices at position 1, the first pass checks both comfortable prices. The
            // split then puts two entries in comfortableListData and in allListData.
            for (i in 0 until size!!) {
                if (data.data?.productPriceList?.get(i)?.priceList != null) {
                    for (k in 0 until data.data?.productPriceList?.get(i)?.priceList!!.size) {
                        if (data.data?.productPriceList?.get(i)?.priceList!![k].checked != null
                            && data.data?.productPriceList?.get(i)?.priceList!![k].checked!!
                        ) {
                            flag = true
                        }
                    }
                    // When nothing is checked yet, every price of the first non-empty product
                    // among positions 0 to 3 is checked. This goes by list position, while the
                    // split below goes by vehicleId. Position k is read only when the positions
                    // before it have empty or null price lists; a missing position counts as empty.
                    if (!flag) {
                        // 经济型车型
                        if ((data.data?.productPriceList?.get(0)?.priceList?.size ?: 0) > 0) {
                            for (j in 0 until data.data?.productPriceList?.get(0)?.priceList!!.size) {
                                data.data?.productPriceList?.get(0)?.priceList!![j].checked = true
                            }
                        }
                        // 舒适型车型
                        if ((data.data?.productPriceList?.get(0)?.priceList?.size ?: 0) <= 0 &&
                            (data.data?.productPriceList?.getOrNull(1)?.priceList?.size ?: 0) > 0
                        ) {
                            for (j in 0 until data.data?.productPriceList?.get(1)?.priceList!!.size) {
                                data.data?.productPriceList?.get(1)?.priceList!![j].checked = true
                            }
                        }
                        // 公务型车型
                        if ((data.data?.productPriceList?.get(0)?.priceList?.size ?: 0) <= 0 &&
                            (data.data?.productPriceList?.getOrNull(1)?.priceList?.size ?: 0) <= 0 &&
                            (data.data?.productPriceList?.getOrNull(2)?.priceList?.size ?: 0) > 0
                        ) {
                            for (j in 0 until data.data?.productPriceList?.get(2)?.priceList!!.size) {
                                data.data?.productPriceList?.get(2)?.priceList!![j].checked = true
                            }
                        }
                        // 豪华型车型
                        if ((data.data?.productPriceList?.get(0)?.priceList?.size ?: 0) <= 0 &&
                            (data.data?.productPriceList?.getOrNull(1)?.priceList?.size ?: 0) <= 0 &&
                            (data.data?.productPriceList?.getOrNull(2)?.priceList?.size ?: 0) <= 0 &&
                            (data.data?.productPriceList?.getOrNull(3)?.priceList?.size ?: 0) > 0
                        ) {
                            for (j in 0 until data.data?.productPriceList?.get(3)?.priceList!!.size) {
                                data.data?.productPriceList?.get(3)?.priceList!![j].checked = true
                            }
                        }
                    }

                }
            }
            // Each vehicleId rebuilds its own selected list from the checked flags, and a category
            // whose priceList is null stays empty. allListData, cleared above,
            // collects the checked prices of all four.
            for (i in 0 until size) {
                // Only vehicleIds "1" to "4" are handled. A product with any other id, or a null
                // element whose vehicleId is null, matches no branch, so its prices are counted
                // nowhere and no fragment receives it.
                when (data.data?.productPriceList?.get(i)?.vehicleId) {
                    "1" -> {
                        if (data.data?.productPriceList?.get(i)?.priceList != null) {
                            economicListData.clear()
                            for (j in 0 until data.data?.productPriceList?.get(i)?.priceList!!.size) {
                                if (data.data?.productPriceList?.get(i)?.priceList!![j].checked != null
                                    && data.data?.productPriceList?.get(i)?.priceList!![j].checked!!
                                ) {
                                    LogUtils.d("checked++==++++333")
                                    economicListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                    allListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                }
                            }
                        }
                        // The fragment receives the whole product, even when its priceList is null
                        // and nothing was collected.
                        economicModelFragment?.setNowProductData(data.data?.productPriceList?.get(i)!!)
                    }
                    "2" -> {
                        if (data.data?.productPriceList?.get(i)?.priceList != null) {
                            comfortableListData.clear()
                            for (j in 0 until data.data?.productPriceList?.get(i)?.priceList!!.size) {
                                if (data.data?.productPriceList?.get(i)?.priceList!![j].checked != null
                                    && data.data?.productPriceList?.get(i)?.priceList!![j].checked!!
                                ) {
                                    comfortableListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                    allListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                }
                            }
                        }
                        comfortableModelFragment?.setNowProductData(data.data?.productPriceList?.get(i)!!)
                    }
                    "3" -> {
                        if (data.data?.productPriceList?.get(i)?.priceList != null) {
                            businessListData.clear()
                            for (j in 0 until data.data?.productPriceList?.get(i)?.priceList!!.size) {
                                if (data.data?.productPriceList?.get(i)?.priceList!![j].checked != null
                                    && data.data?.productPriceList?.get(i)?.priceList!![j].checked!!
                                ) {
                                    businessListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                    allListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                }
                            }
                        }
                        businessModelFragment?.setNowProductData(data.data?.productPriceList?.get(i)!!)
                    }
                    "4" -> {
                        if (data.data?.productPriceList?.get(i)?.priceList != null) {
                            luxuryListData.clear()
                            for (j in 0 until data.data?.productPriceList?.get(i)?.priceList!!.size) {
                                if (data.data?.productPriceList?.get(i)?.priceList!![j].checked != null
                                    && data.data?.productPriceList?.get(i)?.priceList!![j].checked!!
                                ) {
                                    luxuryListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                    allListData.add(data.data?.productPriceList?.get(i)?.priceList!![j])
                                }
                            }
                        }
                        luxuryModelFragment?.setNowProductData(data.data?.productPriceList?.get(i)!!)
                    }
                }
            }
            // tipDisplay writes the count message before excessive runs, so excessive and
            // markDetail can replace it with a warning.
            tipDisplay()
            dotNum()
        }
        excessive()
    }

    /**
     * Handles a price tapped inside one of the fragments. The tap is forwarded to the listener
     * before the lists change. The bean is added when its isSelect is false and removed, by
     * equality, when it is true, so only the fragment's flag decides the direction. getData, by
     * contrast, reads the checked field. Badges and all control checks then run again.
     */
    override fun onItemClick(v: View, bean: NowPrice, nowProducts: NowProduct) {
        if (listener != null) {
            listener!!.onItemClick(v, bean, nowProducts)
        }
        when (nowProducts.vehicleId) {
            "1" -> {
                if (!bean.isSelect) {
                    economicListData.add(bean)
                    allListData.add(bean)
                } else {
                    economicListData.remove(bean)
                    allListData.remove(bean)
                }
            }
            "2" -> {
                if (!bean.isSelect) {
                    comfortableListData.add(bean)
                    allListData.add(bean)
                } else {
                    comfortableListData.remove(bean)
                    allListData.remove(bean)
                }
            }
            "3" -> {
                if (!bean.isSelect) {
                    businessListData.add(bean)
                    allListData.add(bean)
                } else {
                    businessListData.remove(bean)
                    allListData.remove(bean)
                }
            }
            "4" -> {
                if (!bean.isSelect) {
                    luxuryListData.add(bean)
                    allListData.add(bean)
                } else {
                    luxuryListData.remove(bean)
                    allListData.remove(bean)
                }
            }
        }
        dotNum()
        excessive()
    }

    /**
     * Each badge shows its category's selection count, and is GONE when the count is zero.
     */
    private fun dotNum() {
        if (economicListData.size > 0) {
            tv_type_eco_count?.text = economicListData.size.toString()
            tv_type_eco_count?.visibility = View.VISIBLE
        } else {
            tv_type_eco_count?.visibility = View.GONE
        }
        if (comfortableListData.size > 0) {
            tv_type_comfort_count?.text = comfortableListData.size.toString()
            tv_type_comfort_count?.visibility = View.VISIBLE
        } else {
            tv_type_comfort_count?.visibility = View.GONE
        }
        if (businessListData.size > 0) {
            tv_type_biz?.text = businessListData.size.toString()
            tv_type_biz?.visibility = View.VISIBLE
        } else {
            tv_type_biz?.visibility = View.GONE
        }
        if (luxuryListData.size > 0) {
            tv_type_luxury?.text = luxuryListData.size.toString()
            tv_type_luxury?.visibility = View.VISIBLE
        } else {
            tv_type_luxury?.visibility = View.GONE
        }
    }

    /**
     * When none of approval, car-use reason and cost centre is needed, only the detail checks run.
     * A failed result then shows msg as the warning over whatever markDetail showed; msg must be
     * non-null on that path. Otherwise each need is passed to the listener as true or false and
     * the count message is shown, without markDetail.
     */
    private fun excessive() {
        // Without controlResultModel the method does nothing, so neither the listener nor the tip
        // bar is updated from the control rules.
        if (carData?.data != null && carData?.data?.controlResultModel != null) {
            val controlResultModel = carData?.data?.controlResultModel!!
            // 无需审批、用车事由、成本中心时，直接校验明细
            if (controlResultModel.needApproval != true
                && controlResultModel.needRc != true
                && controlResultModel.needCostcenter != true
            ) {
                if (controlResultModel.result && controlResultModel.controlResult) {
                    markDetail()
                } else {
                    val msg = controlResultModel.msg!!
                    markDetail()
                    tipDetail(msg, true)
                }
                return
            }
            // Each of the three needs is reported as true or false, so the listener hears all
            // three even when only one of them is set.
            if (carData?.data?.controlResultModel?.needApproval == true) {
                if (listener != null) {
                    listener!!.isNeedApproval(true)
                }
            } else {
                if (listener != null) {
                    listener!!.isNeedApproval(false)
                }
            }
            if (carData?.data?.controlResultModel?.needRc == true) {
                if (listener != null) {
                    listener!!.isUseCarReason(true)
                }
            } else {
                if (listener != null) {
                    listener!!.isUseCarReason(false)
                }
            }
            if (carData?.data?.controlResultModel?.needCostcenter == true) {
                if (listener != null) {
                    listener!!.isCostCenter(true)
                }
            } else {
                if (listener != null) {
                    listener!!.isCostCenter(false)
                }
            }
            // Replaces any earlier warning with the count message.
            tipDisplay()
        }
    }

    /**
     * Runs the detail checks in order, and the first failure stops them. The order is: the
     * cross-city result, an empty selection, the company per-order quota, the channel-pay and
     * ruleId rule, the rule quota, and the allowed vehicle groups. A run that passes every check
     * ends in tipDisplay and carTypeCheck.
     */
    fun markDetail() {
        if (carData?.data != null && carData?.data?.controlResultModel != null) {
            val controlResultModel = carData?.data?.controlResultModel!!
            // When crossCityResult is false, only the cross-city warning is shown and the
            // selection is not examined.
            if (controlResultModel.crossCityResult) {
                if (allListData.size > 0) {
                    var flag = false
                    // A quota is exceeded when any selected totalFee is strictly greater than it.
                    // For example, companyQuota "50" with fees 45 and 60 fails on 60, while a fee
                    // of exactly 50 passes. A non-empty quota that is not a number makes toFloat
                    // throw NumberFormatException.
                    if (!controlResultModel.companyQuota.isNullOrEmpty()) {
                        for (i in 0 until allListData.size) {
                            if (controlResultModel.companyQuota?.toFloat()!! < allListData[i].totalFee) {
                                flag = true
                            }
                        }
                    }
                    if (flag) {
                        val textTips: String = String.format(
                            "抱歉，存在价格超出平台每单限额（%s元）",
                            controlResultModel.companyQuota
                        )
                        tipDetail(textTips, true)
                    } else {
                        // When channel pay is unsupported, a non-zero ruleId ends here with the
                        // personal-pay-only warning and isCompanyPay(1). A zero ruleId runs the
                        // same rule-quota and vehicle-group sequence as the supported branch
                        // below.
                        if (!controlResultModel.supportchannelpay) {
                            if (ruleId == 0) {
                                if (listener != null) {
                                    listener!!.isCompanyPay(0)
                                }

                                var flag1 = false
                                if (!controlResultModel.ruleQuta.isNullOrEmpty()) {
                                    for (i in 0 until allListData.size) {
                                        if (controlResultModel.ruleQuta?.toFloat()!! < allListData[i].totalFee) {
                                            flag1 = true
                                        }
                                    }
                                }
                                if (flag1) {
                                    // The controlStr appended here is the one stored by an earlier
                                    // setControl call, because setControl runs only later, through
                                    // carTypeCheck.
                                    val textTips: String = String.format("金额超出每单限额，%s", controlStr.orEmpty())
                                    tipDetail(textTips, true)
                                } else {
                                    // For example, selections in economic and luxury give ["1",
                                    // "4"]. With allowvehiclegroups ["1", "2"], "4" is not
                                    // allowed, so the group warning is shown and approval is
                                    // requested. An empty or null allowvehiclegroups skips this
                                    // check.
                                    vehicleIdList.clear()
                                    if (economicListData.size > 0) {
                                        vehicleIdList.add("1")
                                    }
                                    if (comfortableListData.size > 0) {
                                        vehicleIdList.add("2")
                                    }
                                    if (businessListData.size > 0) {
                                        vehicleIdList.add("3")
                                    }
                                    if (luxuryListData.size > 0) {
                                        vehicleIdList.add("4")
                                    }
                                    var flag2 = false
                                    if (vehicleIdList.size > 0 && !controlResultModel.allowvehiclegroups.isNullOrEmpty()
                                        && controlResultModel.allowvehiclegroups!!.size > 0
                                    ) {
                                        for (i in 0 until vehicleIdList.size) {
                                            if (!controlResultModel.allowvehiclegroups!!.contains(vehicleIdList[i])) {
                                                flag2 = true
                                            }
                                        }
                                    }
                                    if (flag2) {
                                        val textTips: String = String.format("超出允许使用车型，%s", controlStr.orEmpty())
                                        tipDetail(textTips, true)
                                        if (listener != null) {
                                            listener!!.isNeedApproval(true)
                                        }
                                    } else {
                                        tipDisplay()
                                        carTypeCheck()
                                    }
                                }

                            } else {
                                tipDetail("企业支付未开通，仅支持个人支付", true)
                                if (listener != null) {
                                    listener!!.isCompanyPay(1)
                                }
                            }
                        } else {
                            // With channel pay supported, company pay is always reported as
                            // available, whatever ruleId is.
                            if (listener != null) {
                                listener!!.isCompanyPay(0)
                            }
                            var flag1 = false
                            if (!controlResultModel.ruleQuta.isNullOrEmpty()) {
                                for (i in 0 until allListData.size) {
                                    if (controlResultModel.ruleQuta?.toFloat()!! < allListData[i].totalFee) {
                                        flag1 = true
                                    }
                                }
                            }
                            if (flag1) {
                                val textTips: String = String.format("金额超出每单限额，%s", controlStr.orEmpty())
                                tipDetail(textTips, true)
                            } else {
                                vehicleIdList.clear()
                                if (economicListData.size > 0) {
                                    vehicleIdList.add("1")
                                }
                                if (comfortableListData.size > 0) {
                                    vehicleIdList.add("2")
                                }
                                if (businessListData.size > 0) {
                                    vehicleIdList.add("3")
                                }
                                if (luxuryListData.size > 0) {
                                    vehicleIdList.add("4")
                                }
                                var flag2 = false
                                if (vehicleIdList.size > 0 && !controlResultModel.allowvehiclegroups.isNullOrEmpty()
                                    && controlResultModel.allowvehiclegroups!!.size > 0
                                ) {
                                    for (i in 0 until vehicleIdList.size) {
                                        if (!controlResultModel.allowvehiclegroups!!.contains(vehicleIdList[i])) {
                                            flag2 = true
                                        }
                                    }
                                }
                                if (flag2) {
                                    val textTips: String = String.format("超出允许使用车型，%s", controlStr.orEmpty())
                                    tipDetail(textTips, true)
                                    if (listener != null) {
                                        listener!!.isNeedApproval(true)
                                    }
                                } else {
                                    tipDisplay()
                                    carTypeCheck()
                                }
                            }

                        }
                    }
                } else {
                    // With no selection, the listener is told that nothing is needed and the
                    // button is off, and the tip falls back to the empty-selection message.
                    if (listener != null) {
                        listener!!.isNeedApproval(false)
                    }
                    if (listener != null) {
                        listener!!.isButton(false)
                    }
                    if (listener != null) {
                        listener!!.isUseCarReason(false)
                    }
                    if (listener != null) {
                        listener!!.isCostCenter(false)
                    }
                    tipDisplay()
                }
            } else {
                // The cross-city warning is shown without any listener call other than the
                // outOfRule report made inside tipDetail.
                tipDetail("抱歉，平台暂不支持跨城用车", true)
            }
        }
    }

    /**
     * Warning text (isOver true) gets the orange colour, the visible detail link and the error
     * background, and is reported as outOfRule(1, msg). Other text gets the blue colour and the
     * plain background, the link is hidden, and it is reported as outOfRule(0, null).
     */
    private fun tipDetail(msg: String, isOver: Boolean) {
        tv_servicing_tips?.text = msg
        if (isOver) {
            tv_servicing_tips?.setTextColor(Color.parseColor("#FF860A"))
            tv_servicing_tips_detail?.visibility = View.VISIBLE
            layout_servicing_tips?.setBackgroundResource(R.drawable.bg_servicing_tips_error)
            if (listener != null && listener != null) {
                listener!!.outOfRule(1, msg)
            }
        } else {
            tv_servicing_tips?.setTextColor(Color.parseColor("#4471ff"))
            tv_servicing_tips_detail?.visibility = View.GONE
            layout_servicing_tips?.setBackgroundResource(R.drawable.bg_servicing_tips)
            if (listener != null && listener != null) {
                listener!!.outOfRule(0, null)
            }
        }
    }

    /**
     * The count is the number of selected prices across all four categories, not the number of
     * categories. The listener gets the combined list and an enabled button only when it is
     * non-empty. The message tiers are: none uses the string resource, 1 to 2 share one text,
     * exactly 3 has another, and 4 or more a third. All are shown as non-warning text.
     */
    private fun tipDisplay() {
        val all = allListData.size
        if (listener != null) {
            listener!!.carTypeSelectSize(allListData)
        }
        if (all <= 0) {
            if (listener != null) {
                listener!!.isButton(false)
            }
        } else {
            if (listener != null) {
                listener!!.isButton(true)
            }
        }
        when {
            all == 0 -> {
                tipDetail(context?.getString(R.string.car_type_tip)!!, false)
            }
            all < 3 -> {
                val textTips: String = String.format("已勾选%d个车型，增加车型会提高接单成功率", all)
                tipDetail(textTips, false)
            }
            all < 4 -> {
                val textTips: String = String.format("已勾选%d个车型，增加车型有助于更快被接单", all)
                tipDetail(textTips, false)
            }
            else -> {
                val textTips: String = String.format("已勾选%d个车型，下单后请耐心等待，安心打车有保障", all)
                tipDetail(textTips, false)
            }
        }
    }

    /**
     * The three checks are independent. Approval, cost centre (read from showCostcenter here, not
     * needCostcenter) and the reason are each reported when set, and each one that is not set
     * calls setControl. For example, needApproval false, showCostcenter false and needRc true give
     * two setControl calls in one pass.
     */
    private fun carTypeCheck() {
        if (carData?.data != null && carData?.data?.controlResultModel != null) {
            val controlResultModel = carData?.data?.controlResultModel!!
            if (controlResultModel.needApproval == true) {
                LogUtils.d("carTypeCheck==ss")
                if (listener != null) {
                    listener!!.isNeedApproval(true)
                }
            } else {
                setControl()
            }
            if (controlResultModel.showCostcenter == true) {
                if (listener != null) {
                    listener!!.isCostCenter(true)
                }
            } else {
                setControl()
            }
            if (controlResultModel.needRc == true) {
                if (listener != null) {
                    listener!!.isUseCarReason(true)
                }
            } else {
                setControl()
            }
        }
    }

    /**
     * Turns controlType into the suffix text stored in controlStr and into listener calls. Types
     * 1, 3, 4 and 5 enable the button, 2 disables it, and 3 and 4 also ask for approval or a
     * reason. Any other value behaves like 3 and also resets the tip to the count message.
     */
    private fun setControl() {
        if (carData?.data != null && carData?.data?.controlResultModel != null) {
            val controlResultModel = carData?.data?.controlResultModel!!
            when (controlResultModel.controlType) {
                1 -> {
                    controlStr = "仅支持个人支付"
                    if (listener != null) {
                        listener!!.isButton(true)
                    }
                }
                2 -> {
                    controlStr = "禁止预定"
                    if (listener != null) {
                        listener!!.isButton(false)
                    }
                }
                3 -> {
                    controlStr = "需要审批"
                    if (listener != null) {
                        listener!!.isNeedApproval(true)
                    }
                    if (listener != null) {
                        listener!!.isButton(true)
                    }
                }
                4 -> {
                    controlStr = "请填写用车事由"
                    if (listener != null) {
                        listener!!.isUseCarReason(true)
                    }
                    if (listener != null) {
                        listener!!.isButton(true)
                    }
                }
                5 -> {
                    controlStr = "将记录超标明细"
                    if (listener != null) {
                        listener!!.isButton(true)
                    }
                }
                else -> {
                    controlStr = "需要审批"
                    if (listener != null) {
                        listener!!.isNeedApproval(true)
                    }
                    if (listener != null) {
                        listener!!.isButton(true)
                    }
                    tipDisplay()
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, and null stops every callback. Calls made by getData or
     * onItemClick reach only the listener already set at that time.
     */
    fun setSelectCarTypeControlListener(listener: SelectCarTypeControlsListener?) {
        this.listener = listener
    }

}
