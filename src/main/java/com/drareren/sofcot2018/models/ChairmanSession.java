/*
 * Immutable link between a chairman, identified by number, and a session, carrying the quality
 * held there; the constructor's qualification argument is what getQuality returns.
 */
package com.drareren.sofcot2018.models;

public class ChairmanSession {
  private String mChairmanNumber;
  private int mSessionId;
  private String mQuality;

  public ChairmanSession(String chairmanNumber, int sessionId, String qualification) {
    mChairmanNumber = chairmanNumber;
    mSessionId = sessionId;
    mQuality = qualification;
  }

  public String getChairmanNumber() {
    return mChairmanNumber;
  }

  public int getSessionId() {
    return mSessionId;
  }

  public String getQuality() {
    return mQuality;
  }
}
