/*
 * Runs the open action of the TOADWORLD QuestUrl constant whenever this command executes.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.ui.quest.QuestUrl;

import org.eclipse.e4.core.di.annotations.Execute;

public class ToadWorldHandler {

	@Execute
	public void execute() {
		QuestUrl.TOADWORLD.open();
	}

}
