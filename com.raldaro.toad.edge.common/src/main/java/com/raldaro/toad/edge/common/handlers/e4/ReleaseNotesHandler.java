/*
 * Runs the open action of the release-notes QuestUrl constant whenever this command executes.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.ui.quest.QuestUrl;

import org.eclipse.e4.core.di.annotations.Execute;

public class ReleaseNotesHandler {

	@Execute
	public void execute() {
		QuestUrl.QUEST_SUPPORT_RELEASE_NOTES.open();
	}

}
