package com.vellara.biztravel;

/**
 * Declares a single constant, _all, and no other bindable ids.
 */
public class BR {
  public static final int _all = 0;
}
