package com.framewidget.newMenu;

/**
 * Stand-in for the com.framewidget bottom-menu library, which no registry serves: told when the
 * user swipes SlidingFragment's pager to another page.
 */
public interface OnPageSelset {
	void OnPageSelseTed(int position);
}
