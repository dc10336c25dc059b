/*
 * Immutable record of a text fragment, a tag, and the start and end offsets of a span, read back
 * through getters.
 */
package com.drareren.sofcot2018.models;

public class ClickableSet {
  private String mString;
  private String mTag;
  /**
   * Offsets are stored as given; nothing checks that start precedes end.
   */
  private int mStart;
  private int mEnd;

  public ClickableSet(String string, String tag, int start, int end) {
    mString = string;
    mTag = tag;
    mStart = start;
    mEnd = end;
  }

  public String getDataString() {
    return mString;
  }

  public String getDataTag() {
    return mTag;
  }

  public int getStartSpan() {
    return mStart;
  }

  public int getEndSpan() {
    return mEnd;
  }
}
