/*
 * Integer ids for bindable properties; each value indexes DataBinderMapperImpl's name table.
 */
package com.drareren.sofcot2018;

public class BR {
  public static final int _all = 0;

  public static final int abstractInfo = 1;

  public static final int filter = 2;

  public static final int session = 3;
}
