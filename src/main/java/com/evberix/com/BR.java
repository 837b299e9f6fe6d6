package com.evberix.com;

// What the data-binding compiler writes: one id per bindable variable, in name order (the binding classes use them)
public class BR {
  public static final int _all = 0;
  public static final int index = 1;
  public static final int pojo = 2;
  public static final int simppojo = 3;
}
