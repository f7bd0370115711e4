/*
 * Declares the five text views of an approval row and the approval they show; a subclass supplies
 * setApproval and the writing of the views. Each view arrives already looked up through the
 * constructor and is kept in a final field.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.vellara.biztravel.entity.ApprovalEntity;

/**
 * Binds item_approval: an approval row: order type, status, applicant, city and time.
 */
public abstract class ItemApprovalBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvApprovalType;

  @NonNull
  public final TextView tvApprovalStatus;

  @NonNull
  public final TextView tvApprovalName;

  @NonNull
  public final TextView tvApprovalCity;

  @NonNull
  public final TextView tvApprovalTime;

  @Bindable
  protected ApprovalEntity.Approval mApproval;

  /**
   * Views are matched by position, so the argument order must stay in step with the subclass's
   * call.
   */
  protected ItemApprovalBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvApprovalType, TextView tvApprovalStatus, TextView tvApprovalName, TextView tvApprovalCity, TextView tvApprovalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvApprovalType = tvApprovalType;
    this.tvApprovalStatus = tvApprovalStatus;
    this.tvApprovalName = tvApprovalName;
    this.tvApprovalCity = tvApprovalCity;
    this.tvApprovalTime = tvApprovalTime;
  }

  public abstract void setApproval(@Nullable ApprovalEntity.Approval approval);

  @Nullable
  public ApprovalEntity.Approval getApproval() {
    return mApproval;
  }
}
