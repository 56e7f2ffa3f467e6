package com.framewidget.newMenu;

/**
 * Stand-in for the com.framewidget bottom-menu library, which no registry serves: told when the
 * user taps another tab of SlidingFragment (checkId is the tab's RadioButton id).
 */
public interface OnCheckChange {
	void onCheckedChanged(int checkId, int position);
}
