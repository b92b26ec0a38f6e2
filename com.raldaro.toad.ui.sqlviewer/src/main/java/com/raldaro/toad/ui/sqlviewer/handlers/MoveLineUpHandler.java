/*
 * Moves the selected lines one line up through the shared move-line logic.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

public class MoveLineUpHandler extends AbstractMoveLineHandler {

	@Override
	protected boolean isUpwards() {
		return true;
	}

}
