/*
 * Builds the FEATURE_EXIT event for a wizard closing, with how long it ran, how it ended and the
 * connection id. Every key is prefixed with getEventText(), so an event text of X yields
 * X.Duration, X.Result and X.Connection.Id.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class WizardCloseEventBuilder extends AbstractWizardEventBuilder{

	private long duration;
	private int result;
	
	public WizardCloseEventBuilder(String actionId) {
		super(actionId);
	}

	@Override
	protected Map<String, String> getOptionalValues() {
		Map<String,String> optionalValues = new LinkedHashMap<>();
		
		optionalValues.put(String.format("%s.Duration", getEventText()), String.valueOf(duration));
		// Only a result of 1 maps to Canceled; any other value, including the default 0 when
		// result() is never called, reports Finished.
		optionalValues.put(String.format("%s.Result", getEventText()), result == 1 ? "Canceled" : "Finished");
		optionalValues.put(String.format("%s.Connection.Id", getEventText()), connectionUUID.toString());
		
		return optionalValues;
	}
	
	public WizardCloseEventBuilder duration(long duration){
		this.duration = duration;
		return this;
	}
	
	public WizardCloseEventBuilder result(int result){
		this.result = result;
		return this;
	}

	@Override
	protected EReactiveEventType getEventType() {
		return EReactiveEventType.FEATURE_EXIT;
	}

}
