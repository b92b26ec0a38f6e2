package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.ui.quest.QuestUrl;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Help > Help Contents opens the user guide; callers may name another link (a QuestUrl) in the
 * command's parameter.
 */
public class HelpHandler {

	/**
	 * The parameter must name a QuestUrl constant; valueOf throws IllegalArgumentException for any
	 * other name.
	 */
	@Execute
	public void execute(@Optional @Named("toad.edge.common.command.help.helpUrlParameter") String url) {
		(url == null ? QuestUrl.QUEST_SUPPORT_USER_GUIDE : QuestUrl.valueOf(url)).open();
	}

}
