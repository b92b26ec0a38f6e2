/*
 * Builds the FEATURE_EXIT event for closing a worksheet, reporting the inherited worksheetId and
 * the time set through duration().
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class WorksheetCloseEventBuilder extends AbstractWorksheetEventBuilder{
	
	private long duration;
	
	public WorksheetCloseEventBuilder duration(long duration){
		this.duration = duration;
		
		return this;
	}
	
	@Override
	protected Map<String, String> getOptionalValues() {
		Map<String,String> optionalValues = new LinkedHashMap<>();
		
		optionalValues.put("Worksheet.Close.Id", worksheetId);
		// The duration defaults to 0 when duration() is not called and is written as a plain
		// decimal string.
		optionalValues.put("Worksheet.Close.Duration", String.valueOf(duration));
		
		return optionalValues;
	}

	@Override
	protected EReactiveEventType getEventType() {
		return EReactiveEventType.FEATURE_EXIT;
	}
}
