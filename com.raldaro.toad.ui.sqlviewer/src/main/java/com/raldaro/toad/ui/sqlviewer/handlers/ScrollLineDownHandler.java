/*
 * Scrolls the viewer one line down by raising the top line index by one.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

public class ScrollLineDownHandler extends AbstractScrollLineHandler {

	@Override
	protected int moveIndex(int topIndex) {
		return topIndex + 1;
	}

}
