/*
 * Callback receiving a TextView and an int position for each move event.
 */
package com.drareren.sofcot2018.interfaces;

import android.widget.TextView;

public interface OnHandleMoveListener {
	void onMove(TextView textView, int position);
}
