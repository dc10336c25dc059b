/*
 * Callback told through a boolean whether a new message exists.
 */
package com.drareren.sofcot2018.interfaces;

public interface OnNewMessageListener {
  void onNotify(boolean isNewMessage);
}
