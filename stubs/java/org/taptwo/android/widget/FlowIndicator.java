// Stand-in for the paging widget library's indicator interface: told which ViewFlow it follows and
// each page switch.
package org.taptwo.android.widget;

import android.view.View;

/**
 * Lacks the library's onScrolled callback, so an indicator hears only finished switches.
 */
public interface FlowIndicator {
	void onSwitched(View view, int position);

	void setViewFlow(ViewFlow view);
}
