/*
 * Callback that reports a view change as an integer status.
 */
package com.example.master.view;

public interface OnViewChangeListener {
	public void OnViewChange(int status);
}
