/*
 * Builds the Worksheet.SaveAs event, whose only optional value is the worksheet id; it does not
 * override getEventType.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class WorksheetSaveAsEventBuilder extends AbstractWorksheetEventBuilder{

	public WorksheetSaveAsEventBuilder() {
		super("Worksheet.SaveAs");
	}
	
	@Override
	protected Map<String, String> getOptionalValues() {
		Map<String,String> optionalValues = new LinkedHashMap<>();
		
		optionalValues.put("Worksheet.SaveAs.Id", worksheetId);
		
		return optionalValues;
	}



}
