/*
 * A callback with no arguments, for code that reports a finished service.
 */
package com.raldetra.kannur.interfaces;

public interface OnServiceFinishListener {
	void onServiceFinish();
}
