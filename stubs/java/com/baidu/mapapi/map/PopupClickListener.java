// Stand-in for the map SDK's popup listener: told when the shown popup is clicked.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
