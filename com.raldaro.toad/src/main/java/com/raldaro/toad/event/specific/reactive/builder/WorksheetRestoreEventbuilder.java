/*
 * Builds a reactive event with the fixed text Worksheet.Restore and no overrides.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public class WorksheetRestoreEventbuilder extends ReactiveEventBuilder {

	public WorksheetRestoreEventbuilder() {
		super("Worksheet.Restore");
	}
}
