/*
 * Scrolls one line up; the base class clamps the result at 0 at the top.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

public class ScrollLineUpHandler extends AbstractScrollLineHandler {

	@Override
	protected int moveIndex(int topIndex) {
		return topIndex - 1;
	}

}
