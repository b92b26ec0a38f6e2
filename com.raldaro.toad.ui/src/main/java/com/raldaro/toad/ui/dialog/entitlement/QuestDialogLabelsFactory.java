/*
 * Static factories that pair titles, headings, body texts and button labels for the
 * license-validation prompts shown by QuestMessageDialog.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import java.text.MessageFormat;

public class QuestDialogLabelsFactory {
	
	/**
	 * The heading is fixed text, and the body comes from the three-argument QuestDialogLabels
	 * constructor's default 30-day notice.
	 */
	public static QuestDialogLabels createSignInWarningLabels(long interval) {
		return new QuestDialogLabels("Sign In Required", "Your licenses have not been validated for more than 30 days", "Sign In");
	}
	
	public static QuestDialogLabels createNoConnectionAvailable15DaysLabels(long interval) {
		// MessageFormat formats the long with the default locale's grouping, for example 15 gives
		// "15 days" and 1500 gives "1,500 days" in an English locale.
		String heading= MessageFormat.format("Your licenses have not been validated for {0} days.", interval);
		return new QuestDialogLabels("License Validation Required", heading,
									 "Connection to validate licenses could not be established.",
									 "To use this software, your licenses must be validated at least once within a 30-day window.  Please make sure you have an active Internet connection. ",
									 "Okay, got it");
	}
	
	public static QuestDialogLabels createNoConnectionAvailableLabels() {
		// Uses a single body message; the button reads "Sign In".
		return new QuestDialogLabels("Sign In Required", "Connection to validate licenses could not be established", 
				"To use this software, your licenses must be validated at least once within a 30-day window.  Please make sure you have an active Internet connection. ", "Sign In");
	}

}
