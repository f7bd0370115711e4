/*
 * Declares the typed view handles and the one bindable variable for the approval_detail layout,
 * plus the static entry points that inflate that layout or attach to an inflated copy. Each
 * inflate or bind call goes through ViewDataBinding, which builds the concrete subclass. That
 * subclass resolves every view and passes it to the protected constructor, and it implements
 * setData to push an ApprovalDetailBean into those views. A caller creates a binding first and
 * then sets data on it; the views only change when a rebind runs.
 */
package com.vellara.biztravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellara.biztravel.R;
import com.vellara.biztravel.bean.ApprovalDetailBean;
import com.vellara.library.widget.ApprovalorOrderDetailItem;

public abstract class ApprovalDetailBinding extends ViewDataBinding {

  /**
   * Of the six detail rows, the cost center, note and reason rows also get their visibility from
   * whether their source text is empty on each bind. The pay-way, phone and passenger rows only
   * receive text.
   */
  public final ApprovalorOrderDetailItem approvalDetailCostCenter;

  public final ApprovalorOrderDetailItem approvalDetailNoteInformation;

  public final ApprovalorOrderDetailItem approvalDetailPayWay;

  public final ApprovalorOrderDetailItem approvalDetailPhone;

  public final ApprovalorOrderDetailItem approvalDetailUserCarPerson;

  public final ApprovalorOrderDetailItem approvalDetailWhyUseCar;

  /**
   * This frame, the two Groups, the agree and refuse TextViews, the item label, the line views and
   * the bottom view are located by ID only. No binding expression writes to them, so any change to
   * their state has to be made directly through these fields.
   */
  public final FrameLayout cFlApprovalDetailStatus;

  /**
   * Every rebind writes the bean's remark into this field through TextViewBindingAdapter.setText.
   * That replaces whatever the user has typed whenever the two differ.
   */
  public final EditText etApprovalDetailOpinion;

  public final Group groupApprovalDetailAgreenAndRefuse;

  public final Group groupApprovalDetailOptionsAgreenRefuse;

  public final TextView tvApprovalDetailAgree;

  public final TextView tvApprovalDetailEndLocation;

  public final TextView tvApprovalDetailItemContent;

  public final TextView tvApprovalDetailItemLeft;

  public final View tvApprovalDetailItemViewLine;

  public final TextView tvApprovalDetailLuggageNumber;

  public final TextView tvApprovalDetailOrderCode;

  public final TextView tvApprovalDetailOrderInformation;

  public final TextView tvApprovalDetailOrderTime;

  public final TextView tvApprovalDetailPersonNumber;

  public final TextView tvApprovalDetailPrice;

  public final TextView tvApprovalDetailRefuse;

  public final TextView tvApprovalDetailShowWhy;

  public final TextView tvApprovalDetailStartLocation;

  public final TextView tvApprovalDetailStatus;

  public final View vApprovalDetailBottomView;

  public final View vApprovalDetailLine1;

  public final View vApprovalDetailLine2;

  public final View vApprovalDetailLine3;

  public final View vApprovalDetailLine4;

  public final View viewApprovalDetailGone2;

  @Bindable
  protected ApprovalDetailBean mData;

  /**
   * The subclass resolves the views from the inflated hierarchy and must pass them in exactly this
   * parameter order. Its _localFieldCount is the number of observable fields it tracks, and it
   * passes zero.
   */
  protected ApprovalDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ApprovalorOrderDetailItem approvalDetailCostCenter,
      ApprovalorOrderDetailItem approvalDetailNoteInformation,
      ApprovalorOrderDetailItem approvalDetailPayWay,
      ApprovalorOrderDetailItem approvalDetailPhone,
      ApprovalorOrderDetailItem approvalDetailUserCarPerson,
      ApprovalorOrderDetailItem approvalDetailWhyUseCar, FrameLayout cFlApprovalDetailStatus,
      EditText etApprovalDetailOpinion, Group groupApprovalDetailAgreenAndRefuse,
      Group groupApprovalDetailOptionsAgreenRefuse, TextView tvApprovalDetailAgree,
      TextView tvApprovalDetailEndLocation, TextView tvApprovalDetailItemContent,
      TextView tvApprovalDetailItemLeft, View tvApprovalDetailItemViewLine,
      TextView tvApprovalDetailLuggageNumber, TextView tvApprovalDetailOrderCode,
      TextView tvApprovalDetailOrderInformation, TextView tvApprovalDetailOrderTime,
      TextView tvApprovalDetailPersonNumber, TextView tvApprovalDetailPrice,
      TextView tvApprovalDetailRefuse, TextView tvApprovalDetailShowWhy,
      TextView tvApprovalDetailStartLocation, TextView tvApprovalDetailStatus,
      View vApprovalDetailBottomView, View vApprovalDetailLine1, View vApprovalDetailLine2,
      View vApprovalDetailLine3, View vApprovalDetailLine4, View viewApprovalDetailGone2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.approvalDetailCostCenter = approvalDetailCostCenter;
    this.approvalDetailNoteInformation = approvalDetailNoteInformation;
    this.approvalDetailPayWay = approvalDetailPayWay;
    this.approvalDetailPhone = approvalDetailPhone;
    this.approvalDetailUserCarPerson = approvalDetailUserCarPerson;
    this.approvalDetailWhyUseCar = approvalDetailWhyUseCar;
    this.cFlApprovalDetailStatus = cFlApprovalDetailStatus;
    this.etApprovalDetailOpinion = etApprovalDetailOpinion;
    this.groupApprovalDetailAgreenAndRefuse = groupApprovalDetailAgreenAndRefuse;
    this.groupApprovalDetailOptionsAgreenRefuse = groupApprovalDetailOptionsAgreenRefuse;
    this.tvApprovalDetailAgree = tvApprovalDetailAgree;
    this.tvApprovalDetailEndLocation = tvApprovalDetailEndLocation;
    this.tvApprovalDetailItemContent = tvApprovalDetailItemContent;
    this.tvApprovalDetailItemLeft = tvApprovalDetailItemLeft;
    this.tvApprovalDetailItemViewLine = tvApprovalDetailItemViewLine;
    this.tvApprovalDetailLuggageNumber = tvApprovalDetailLuggageNumber;
    this.tvApprovalDetailOrderCode = tvApprovalDetailOrderCode;
    this.tvApprovalDetailOrderInformation = tvApprovalDetailOrderInformation;
    this.tvApprovalDetailOrderTime = tvApprovalDetailOrderTime;
    this.tvApprovalDetailPersonNumber = tvApprovalDetailPersonNumber;
    this.tvApprovalDetailPrice = tvApprovalDetailPrice;
    this.tvApprovalDetailRefuse = tvApprovalDetailRefuse;
    this.tvApprovalDetailShowWhy = tvApprovalDetailShowWhy;
    this.tvApprovalDetailStartLocation = tvApprovalDetailStartLocation;
    this.tvApprovalDetailStatus = tvApprovalDetailStatus;
    this.vApprovalDetailBottomView = vApprovalDetailBottomView;
    this.vApprovalDetailLine1 = vApprovalDetailLine1;
    this.vApprovalDetailLine2 = vApprovalDetailLine2;
    this.vApprovalDetailLine3 = vApprovalDetailLine3;
    this.vApprovalDetailLine4 = vApprovalDetailLine4;
    this.viewApprovalDetailGone2 = viewApprovalDetailGone2;
  }

  /**
   * Implementations store the bean, mark it dirty and schedule a rebind, so the views update in a
   * later binding pass rather than during this call. Null is accepted and binds the default
   * values.
   */
  public abstract void setData(@Nullable ApprovalDetailBean data);

  /**
   * Returns the last bean passed to setData, or null before the first call.
   */
  public ApprovalDetailBean getData() {
    return mData;
  }

  /**
   * Uses the app-wide default binding component. With attachToRoot false, root only supplies the
   * layout params for the inflated ScrollView.
   */
  @NonNull
  public static ApprovalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves R.layout.approval_detail and lets ViewDataBinding pick the concrete binding class for
   * that layout id.
   */
  @NonNull
  @Deprecated
  public static ApprovalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ApprovalDetailBinding>inflateInternal(inflater, R.layout.approval_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no parent layout params until it is added to a
   * container.
   */
  @NonNull
  public static ApprovalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApprovalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ApprovalDetailBinding>inflateInternal(inflater, R.layout.approval_detail, null, false, component);
  }

  /**
   * The view is expected to be the root of an already inflated approval_detail hierarchy, because
   * the result is cast to this binding type.
   */
  @NonNull
  public static ApprovalDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApprovalDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ApprovalDetailBinding)bind(component, view, R.layout.approval_detail);
  }
}
