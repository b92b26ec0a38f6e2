/*
 * Moves the selected lines one line down through the shared move-line logic.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

public class MoveLineDownHandler extends AbstractMoveLineHandler {

	@Override
	protected boolean isUpwards() {
		return false;
	}

}
