/*
 * Builds the FEATURE_ENTER event for opening a worksheet, reporting its id, the parent connection
 * and whether it was opened from a file. The setters only store values, and getOptionalValues
 * builds a fresh ordered map on each call.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class WorksheetOpenEventBuilder extends AbstractWorksheetEventBuilder{

	private UUID connectionId;
	private boolean fileInput;
	
	public WorksheetOpenEventBuilder setConnectionUUID(UUID connectionId){
		this.connectionId = connectionId;
		return this;
	}
	
	public WorksheetOpenEventBuilder fileInput(boolean fileInput){
		this.fileInput = fileInput;		
		return this;
	}
	
	@Override
	protected Map<String, String> getOptionalValues() {
		Map<String,String> optionalValues = new LinkedHashMap<>();
		// A missing connection id is reported as Unknown instead of failing on toString.
		String parentConnection = "Unknown";

		if (connectionId != null) {
			parentConnection = connectionId.toString();
		}

		optionalValues.put("Worksheet.Open.Id", worksheetId);
		optionalValues.put("Worksheet.Open.Connection.Id", parentConnection);
		// This is false when fileInput() is never called.
		optionalValues.put("Worksheet.Open.FileInput", String.valueOf(fileInput));
		
		return optionalValues;
	}

	@Override
	protected EReactiveEventType getEventType() {
		return EReactiveEventType.FEATURE_ENTER;
	}
}
