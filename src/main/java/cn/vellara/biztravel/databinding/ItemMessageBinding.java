/*
 * Declares the views of a message row, an unread marker plus three text views, and the message
 * they display; a subclass provides setMessage and the writes.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.vellara.biztravel.entity.MessageEntity;

/**
 * Binds item_message: a message row: unread dot (status 0), title, time and text.
 */
public abstract class ItemMessageBinding extends ViewDataBinding {
  @NonNull
  public final View viewUnread;

  @NonNull
  public final TextView tvMsgTitle;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvMsgContent;

  @Bindable
  protected MessageEntity.Message mMessage;

  /**
   * viewUnread is a plain View, since only its visibility is set.
   */
  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, View viewUnread, TextView tvMsgTitle, TextView tvMsgTime, TextView tvMsgContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewUnread = viewUnread;
    this.tvMsgTitle = tvMsgTitle;
    this.tvMsgTime = tvMsgTime;
    this.tvMsgContent = tvMsgContent;
  }

  public abstract void setMessage(@Nullable MessageEntity.Message message);

  @Nullable
  public MessageEntity.Message getMessage() {
    return mMessage;
  }
}
