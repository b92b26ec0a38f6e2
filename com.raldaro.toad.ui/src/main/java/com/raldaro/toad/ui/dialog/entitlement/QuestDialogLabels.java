/*
 * Holds the texts QuestMessageDialog renders: a window title, a heading, one or two body messages
 * in order, and the action button text. The fields are package-private and read directly by the
 * dialog. The three-argument constructor fills messages with a fixed 30-day validation notice,
 * while the others add the given messages.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import java.util.ArrayList;
import java.util.List;

public class QuestDialogLabels {
	
	final String title;
	final String heading;
	final List<String> messages = new ArrayList<>();
	final String action;
	
	QuestDialogLabels(String title, String heading, String action) {
		this.title = title;
		this.heading = heading;
		this.action = action;
		messages.add("To use this software, your licenses must be validated at least once within a 30-day window.  Please make sure you have an active Internet connection. ");
	}
	
	QuestDialogLabels(String title, String heading, String message, String action) {
		this.title = title;
	    this.heading = heading;
	    this.action = action;
	    messages.add(message);
	}
	
	QuestDialogLabels(String title, String heading, String message, String message2, String action) {
		this.title = title;
        this.heading = heading;
        this.action = action;
		messages.add(message);
		messages.add(message2);
	}
	
}
