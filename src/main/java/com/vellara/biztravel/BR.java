package com.vellara.biztravel;

/**
 * Declares _all and the bindable id of the approval_detail variable data.
 */
public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
