/*
 * Concrete binding for the approval_detail layout: it locates every view once, then copies the
 * nested data of an ApprovalDetailBean into those views whenever a bean is set. setData and
 * invalidateAll record a bit in mDirtyFlags and schedule a rebind. executeBindings later takes and
 * clears those bits under the object lock, reads every field of the bean's data once, derives
 * display strings and visibilities, and writes them to the views. Bit 0x1 marks a new bean and bit
 * 0x2 a full refresh, and either one triggers the same complete read-and-write pass. The higher
 * bits are set and tested only inside one pass, to choose which conditional strings get built.
 */
package com.vellara.biztravel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellara.biztravel.R;

public class ApprovalDetailBindingImpl extends ApprovalDetailBinding  {

    /**
     * This layout has no included sub-layouts, so the value is null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the IDs of views that carry no binding expression to slots 19 to 31 of the bindings
     * array. Slots 0 to 18 are filled from the binding tags of the views that do have expressions.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cFlApprovalDetailStatus, 19);
        sViewsWithIds.put(R.id.vApprovalDetailLine1, 20);
        sViewsWithIds.put(R.id.vApprovalDetailLine2, 21);
        sViewsWithIds.put(R.id.vApprovalDetailLine3, 22);
        sViewsWithIds.put(R.id.tvApprovalDetailItemLeft, 23);
        sViewsWithIds.put(R.id.tvApprovalDetailItemViewLine, 24);
        sViewsWithIds.put(R.id.vApprovalDetailLine4, 25);
        sViewsWithIds.put(R.id.vApprovalDetailBottomView, 26);
        sViewsWithIds.put(R.id.viewApprovalDetailGone2, 27);
        sViewsWithIds.put(R.id.tvApprovalDetailRefuse, 28);
        sViewsWithIds.put(R.id.tvApprovalDetailAgree, 29);
        sViewsWithIds.put(R.id.groupApprovalDetailOptionsAgreenRefuse, 30);
        sViewsWithIds.put(R.id.groupApprovalDetailAgreenAndRefuse, 31);
    }
    /**
     * The root ScrollView from slot 0. It is kept so its tag can be cleared.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * The array size 32 covers slots 0 to 31, the highest being the index given to
     * groupApprovalDetailAgreenAndRefuse.
     */
    public ApprovalDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match the base constructor's parameter order. A wrong index would
     * either fail the cast or wire a field to the wrong view. The zero means no observable fields
     * are tracked.
     */
    private ApprovalDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.vellara.library.widget.ApprovalorOrderDetailItem) bindings[13]
            , (com.vellara.library.widget.ApprovalorOrderDetailItem) bindings[17]
            , (com.vellara.library.widget.ApprovalorOrderDetailItem) bindings[12]
            , (com.vellara.library.widget.ApprovalorOrderDetailItem) bindings[11]
            , (com.vellara.library.widget.ApprovalorOrderDetailItem) bindings[10]
            , (com.vellara.library.widget.ApprovalorOrderDetailItem) bindings[16]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[27]
            );
        // Clears the tags that mapBindings read to find these views, so the tag values from the
        // layout do not remain on the views after binding.
        this.approvalDetailCostCenter.setTag(null);
        this.approvalDetailNoteInformation.setTag(null);
        this.approvalDetailPayWay.setTag(null);
        this.approvalDetailPhone.setTag(null);
        this.approvalDetailUserCarPerson.setTag(null);
        this.approvalDetailWhyUseCar.setTag(null);
        this.etApprovalDetailOpinion.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvApprovalDetailEndLocation.setTag(null);
        this.tvApprovalDetailItemContent.setTag(null);
        this.tvApprovalDetailLuggageNumber.setTag(null);
        this.tvApprovalDetailOrderCode.setTag(null);
        this.tvApprovalDetailOrderInformation.setTag(null);
        this.tvApprovalDetailOrderTime.setTag(null);
        this.tvApprovalDetailPersonNumber.setTag(null);
        this.tvApprovalDetailPrice.setTag(null);
        this.tvApprovalDetailShowWhy.setTag(null);
        this.tvApprovalDetailStartLocation.setTag(null);
        this.tvApprovalDetailStatus.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first full bind, so the views show the state for a null bean even if
        // setData is never called.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the value, dropping any pending 0x1 bit. Nothing is lost by this,
     * because 0x1 and 0x2 lead to the same full pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true from any setData or invalidateAll until the next executeBindings clears the
     * bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the generic path for setting a variable by id. It returns false for any id other
     * than 1, so the caller can tell the value was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "data"
        if (1 == variableId) {
            setData((com.vellara.biztravel.bean.ApprovalDetailBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned before the dirty bit is raised, so the pass that this request triggers
     * always reads the new bean. notifyPropertyChanged(1) tells listeners on this binding that the
     * data property changed.
     */
    @Override
    public void setData(@Nullable com.vellara.biztravel.bean.ApprovalDetailBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * With no observable fields registered, no field change can require a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs one binding pass. It reads all inputs first, then derives the text and visibility
     * values, then writes the views in a single block, so the views are never left half updated by
     * this method.
     */
    @Override
    protected void executeBindings() {
        // The snapshot and reset happen under the same lock that setData and invalidateAll use. A
        // setData that arrives after the reset raises new bits and requests another pass instead
        // of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mData is read once, outside the lock, so the whole pass uses the bean as it was at this
        // moment.
        com.vellara.biztravel.bean.ApprovalDetailBean bean = mData;
        // These defaults apply when the bean or its data is null: every string stays null,
        // totalFee is 0.0 and outOfRule is false, so the out-of-rule label is hidden and its text
        // comes from R.string.outOfRuleNo.
        com.vellara.biztravel.bean.ApprovalDetailBean.Data data = null;
        java.lang.String dataOrderId = null;
        java.lang.String dataPassengerCount = null;
        java.lang.String dataVehicleGroupName = null;
        java.lang.String dataReason = null;
        java.lang.String dataPassengerPhone = null;
        double dataTotalFee = 0.0;
        java.lang.String dataCustomerRemark = null;
        java.lang.String dataUseTime = null;
        java.lang.String dataDepartAddress = null;
        java.lang.String dataLuggageCount = null;
        java.lang.String dataPaymentType = null;
        java.lang.String dataPassengerName = null;
        boolean dataOutOfRule = false;
        java.lang.String dataRemark = null;
        java.lang.String dataStatus = null;
        java.lang.String dataArriveAddress = null;
        java.lang.String dataCityName = null;
        java.lang.String dataOrderTypeName = null;
        java.lang.String dataCostName = null;
        java.lang.String orderCodeText = null;
        boolean dataPassengerCountEmpty = false;
        boolean dataVehicleGroupNameEmpty = false;
        boolean dataReasonEmpty = false;
        boolean dataCustomerRemarkEmpty = false;
        boolean dataLuggageCountEmpty = false;
        boolean dataOrderTypeNameEmpty = false;
        boolean dataCostNameEmpty = false;
        java.lang.String dataReasonRemove = null;
        java.lang.String dataPassengerPhonePhoneNumHide = null;
        java.lang.String dataTotalFeeDoubleToString = null;
        java.lang.String dataCustomerRemarkRemove = null;
        java.lang.String dataUseTimeRemove = null;
        java.lang.String dataDepartAddressRemove = null;
        java.lang.String dataPaymentTypeRemove = null;
        java.lang.String dataPassengerNameRemove = null;
        java.lang.String outOfRuleText = null;
        java.lang.String dataRemarkRemove = null;
        java.lang.String dataArriveAddressRemove = null;
        java.lang.String dataCostNameRemove = null;
        int dataOutOfRuleVisibility = 0;
        int dataPassengerCountVisibility = 0;
        int dataReasonVisibility = 0;
        int dataCustomerRemarkVisibility = 0;
        int dataLuggageCountVisibility = 0;
        int dataCostNameVisibility = 0;

        // Either bit 0x1 (new bean) or bit 0x2 (full refresh) means every value below must be
        // recomputed. With neither bit set, the pass leaves the views as they are.
        if ((dirtyFlags & 0x3L) != 0) {

                if (bean != null) {
                    // read bean.data
                    data = bean.getData();
                }

                if (data != null) {
                    // read data.orderId
                    dataOrderId = data.getOrderId();
                    // read data.passengerCount
                    dataPassengerCount = data.getPassengerCount();
                    // read data.vehicleGroupName
                    dataVehicleGroupName = data.getVehicleGroupName();
                    // read data.reason
                    dataReason = data.getReason();
                    // read data.passengerPhone
                    dataPassengerPhone = data.getPassengerPhone();
                    // read data.totalFee
                    dataTotalFee = data.getTotalFee();
                    // read data.customerRemark
                    dataCustomerRemark = data.getCustomerRemark();
                    // read data.useTime
                    dataUseTime = data.getUseTime();
                    // read data.departAddress
                    dataDepartAddress = data.getDepartAddress();
                    // read data.luggageCount
                    dataLuggageCount = data.getLuggageCount();
                    // read data.paymentType
                    dataPaymentType = data.getPaymentType();
                    // read data.passengerName
                    dataPassengerName = data.getPassengerName();
                    // read data.outOfRule
                    dataOutOfRule = data.getOutOfRule();
                    // read data.remark
                    dataRemark = data.getRemark();
                    // read data.status
                    dataStatus = data.getStatus();
                    // read data.arriveAddress
                    dataArriveAddress = data.getArriveAddress();
                    // read data.cityName
                    dataCityName = data.getCityName();
                    // read data.orderTypeName
                    dataOrderTypeName = data.getOrderTypeName();
                    // read data.costName
                    dataCostName = data.getCostName();
                }

                // Records which outOfRule branch applies. The text and the visibility for it are
                // chosen further down directly from dataOutOfRule.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataOutOfRule) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                }

                // The format resource is read through the view's Resources, so it follows the
                // configuration that the view was inflated with.
                orderCodeText = java.lang.String.format(tvApprovalDetailOrderCode.getResources().getString(R.string.approval_order_code), dataOrderId);
                // read StringUtils.isEmpty(data.passengerCount)
                dataPassengerCountEmpty = com.vellara.library.utils.StringUtils.isEmpty(dataPassengerCount);
                // read StringUtils.isEmpty(data.vehicleGroupName)
                dataVehicleGroupNameEmpty = com.vellara.library.utils.StringUtils.isEmpty(dataVehicleGroupName);
                // read StringUtils.checkStringReturSalforEmpty(data.reason)
                dataReasonRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataReason);
                // read StringUtils.isEmpty(data.reason)
                dataReasonEmpty = com.vellara.library.utils.StringUtils.isEmpty(dataReason);
                // read StringUtils.phoneNum_hide(data.passengerPhone)
                dataPassengerPhonePhoneNumHide = com.vellara.library.utils.StringUtils.phoneNum_hide(dataPassengerPhone);
                // read StringUtils.doubleToString(data.totalFee)
                dataTotalFeeDoubleToString = com.vellara.library.utils.StringUtils.doubleToString(dataTotalFee);
                // read StringUtils.isEmpty(data.customerRemark)
                dataCustomerRemarkEmpty = com.vellara.library.utils.StringUtils.isEmpty(dataCustomerRemark);
                // read StringUtils.checkStringReturSalforEmpty(data.customerRemark)
                dataCustomerRemarkRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataCustomerRemark);
                // read StringUtils.checkStringReturSalforEmpty(data.useTime)
                dataUseTimeRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataUseTime);
                // read StringUtils.checkStringReturSalforEmpty(data.departAddress)
                dataDepartAddressRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataDepartAddress);
                // read StringUtils.isEmpty(data.luggageCount)
                dataLuggageCountEmpty = com.vellara.library.utils.StringUtils.isEmpty(dataLuggageCount);
                // read StringUtils.checkStringReturSalforEmpty(data.paymentType)
                dataPaymentTypeRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataPaymentType);
                // read StringUtils.checkStringReturSalforEmpty(data.passengerName)
                dataPassengerNameRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataPassengerName);
                // read tvApprovalDetailItemContent.getResources().getString(data.outOfRule ? R.string.outOfRuleYes : R.string.outOfRuleNo)
                outOfRuleText = tvApprovalDetailItemContent.getResources().getString(dataOutOfRule ? R.string.outOfRuleYes : R.string.outOfRuleNo);
                // read data.outOfRule ? View.VISIBLE : View.GONE
                dataOutOfRuleVisibility = (dataOutOfRule) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read StringUtils.checkStringReturSalforEmpty(data.remark)
                dataRemarkRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataRemark);
                // read StringUtils.checkStringReturSalforEmpty(data.arriveAddress)
                dataArriveAddressRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataArriveAddress);
                // read StringUtils.isEmpty(data.orderTypeName)
                dataOrderTypeNameEmpty = com.vellara.library.utils.StringUtils.isEmpty(dataOrderTypeName);
                // read StringUtils.checkStringReturSalforEmpty(data.costName)
                dataCostNameRemove = com.vellara.library.utils.StringUtils.checkStringReturSalforEmpty(dataCostName);
                // read StringUtils.isEmpty(data.costName)
                dataCostNameEmpty = com.vellara.library.utils.StringUtils.isEmpty(dataCostName);

                // Sets 0x4 when passengerCount is non-empty, which is what makes
                // passengerCountText get built after this block. Bit 0x8 marks the empty case.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataPassengerCountEmpty) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                // Sets 0x400000 when vehicleGroupName is non-empty, which lets
                // vehicleGroupNameSuffix be built.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataVehicleGroupNameEmpty) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // Marks the reason branch. The reason row's visibility is derived from
                // dataReasonEmpty just below.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataReasonEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Marks the customer remark branch. The note row's visibility is derived from
                // dataCustomerRemarkEmpty.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataCustomerRemarkEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Sets 0x100 when luggageCount is non-empty, which lets luggageCountText be built.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataLuggageCountEmpty) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                    }
                }
                // Sets 0x4000 when orderTypeName is non-empty, which lets orderTypeNameSuffix be
                // built.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataOrderTypeNameEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Marks the cost name branch. The cost center row's visibility is derived from
                // dataCostNameEmpty.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataCostNameEmpty) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                // read StringUtils.isEmpty(data.passengerCount) ? View.GONE : View.VISIBLE
                dataPassengerCountVisibility = (dataPassengerCountEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
                // read StringUtils.isEmpty(data.reason) ? View.GONE : View.VISIBLE
                dataReasonVisibility = (dataReasonEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
                // read StringUtils.isEmpty(data.customerRemark) ? View.GONE : View.VISIBLE
                dataCustomerRemarkVisibility = (dataCustomerRemarkEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
                // read StringUtils.isEmpty(data.luggageCount) ? View.GONE : View.VISIBLE
                dataLuggageCountVisibility = (dataLuggageCountEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
                // read StringUtils.isEmpty(data.costName) ? View.GONE : View.VISIBLE
                dataCostNameVisibility = (dataCostNameEmpty) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Each suffix string is built only when its non-empty bit is set and is otherwise left
        // null; the ternaries below then use R.string.empty in its place. Example: a
        // vehicleGroupName of "Comfort" gives "-Comfort".
        java.lang.String vehicleGroupNameSuffix = ((dirtyFlags & 0x400000L) != 0) ? "-" + dataVehicleGroupName : null;
        // Example: a passengerCount of "2" gives "x2". The literal "x" is joined to the raw string
        // with no separator.
        java.lang.String passengerCountText = ((dirtyFlags & 0x4L) != 0) ? "x" + dataPassengerCount : null;
        java.lang.String luggageCountText = ((dirtyFlags & 0x100L) != 0) ? "x" + dataLuggageCount : null;
        java.lang.String orderTypeNameSuffix = ((dirtyFlags & 0x4000L) != 0) ? "-" + dataOrderTypeName : null;
        // These start as null, and they are assigned only when 0x3 bits are set, which is the only
        // case in which the views get written.
        java.lang.String luggageNumberText = null;
        java.lang.String personNumberText = null;
        java.lang.String orderInformationText = null;
        // Each text picks the R.string.empty resource text when its source is empty, and the
        // prebuilt prefixed string otherwise. The non-null branch is safe to take because the
        // matching bit was set in the same pass.
        if ((dirtyFlags & 0x3L) != 0) {
                // This view's visibility is set from the same dataPassengerCountEmpty value, so
                // when the text comes from the empty resource the view is also GONE.
                luggageNumberText = (dataPassengerCountEmpty) ? tvApprovalDetailLuggageNumber.getResources().getString(R.string.empty) : passengerCountText;
                // This view's visibility comes from dataLuggageCountEmpty, the same flag that
                // selects this text.
                personNumberText = (dataLuggageCountEmpty) ? tvApprovalDetailPersonNumber.getResources().getString(R.string.empty) : luggageCountText;
                java.lang.String orderTypeNamePart = (dataOrderTypeNameEmpty) ? tvApprovalDetailOrderInformation.getResources().getString(R.string.empty) : orderTypeNameSuffix;
                java.lang.String vehicleGroupNamePart = (dataVehicleGroupNameEmpty) ? tvApprovalDetailOrderInformation.getResources().getString(R.string.empty) : vehicleGroupNameSuffix;
                // Example: city "Lyon", order type "Airport" and vehicle group "Comfort" give
                // "Lyon-Airport-Comfort". String concatenation turns a null city name into the
                // text "null".
                java.lang.String cityAndOrderType = dataCityName + orderTypeNamePart;
                orderInformationText = cityAndOrderType + vehicleGroupNamePart;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // For each optional row, the visibility is set before its text. Rows that are hidden
            // still receive their text, so the row content is current when it is shown again.
            this.approvalDetailCostCenter.setVisibility(dataCostNameVisibility);
            com.vellara.biztravel.view.adapter.binding.TextBindingAdapter.bindApprovalItemText(this.approvalDetailCostCenter, dataCostNameRemove);
            this.approvalDetailNoteInformation.setVisibility(dataCustomerRemarkVisibility);
            com.vellara.biztravel.view.adapter.binding.TextBindingAdapter.bindApprovalItemText(this.approvalDetailNoteInformation, dataCustomerRemarkRemove);
            com.vellara.biztravel.view.adapter.binding.TextBindingAdapter.bindApprovalItemPayWay(this.approvalDetailPayWay, dataPaymentTypeRemove);
            com.vellara.biztravel.view.adapter.binding.TextBindingAdapter.bindApprovalItemText(this.approvalDetailPhone, dataPassengerPhonePhoneNumHide);
            com.vellara.biztravel.view.adapter.binding.TextBindingAdapter.bindApprovalItemText(this.approvalDetailUserCarPerson, dataPassengerNameRemove);
            this.approvalDetailWhyUseCar.setVisibility(dataReasonVisibility);
            com.vellara.biztravel.view.adapter.binding.TextBindingAdapter.bindApprovalItemText(this.approvalDetailWhyUseCar, dataReasonRemove);
            // TextViewBindingAdapter.setText replaces the content only when it differs from the
            // new value, which avoids needless text updates and cursor resets.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etApprovalDetailOpinion, dataRemarkRemove);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailEndLocation, dataArriveAddressRemove);
            // The label text follows dataOutOfRule: R.string.outOfRuleYes when it is true and
            // R.string.outOfRuleNo otherwise.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailItemContent, outOfRuleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailLuggageNumber, luggageNumberText);
            this.tvApprovalDetailLuggageNumber.setVisibility(dataPassengerCountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailOrderCode, orderCodeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailOrderInformation, orderInformationText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailOrderTime, dataUseTimeRemove);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailPersonNumber, personNumberText);
            this.tvApprovalDetailPersonNumber.setVisibility(dataLuggageCountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailPrice, dataTotalFeeDoubleToString);
            // The explanation view is shown only when outOfRule is true and is GONE otherwise,
            // null data included.
            this.tvApprovalDetailShowWhy.setVisibility(dataOutOfRuleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApprovalDetailStartLocation, dataDepartAddressRemove);
            // The raw status string is passed unchanged, so the adapter receives null when the
            // bean or its data is null.
            com.vellara.biztravel.view.adapter.binding.TextBindingAdapter.bindApprovalDetailStatus(this.tvApprovalDetailStatus, dataStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
