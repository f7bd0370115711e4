package cn.vellara.biztravel;

/**
 * Ids of the bindable variables of this package's data-binding layouts.
 */
public class BR {
  public static final int _all = 0;

  public static final int approval = 1;

  public static final int invoice = 2;

  public static final int item = 3;

  public static final int message = 4;

  public static final int order = 5;

  public static final int poi = 6;
}
