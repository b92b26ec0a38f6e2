/*
 * Builds the FEATURE_ENTER event for a wizard opening, reporting only the connection id.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.HashMap;
import java.util.Map;

public class WizardOpenEventBuilder extends AbstractWizardEventBuilder {
	
	private static final String OPEN = ".Open";
	
	public WizardOpenEventBuilder(String actionId) {
		super(actionId);
	}
	
	@Override
	protected EReactiveEventType getEventType() {
		return EReactiveEventType.FEATURE_ENTER;
	}
	
	/**
	 * Appending .Open changes the key built below; if the parent returns Foo, the key is
	 * Foo.Open.Connection.Id.
	 */
	@Override
	protected String getEventText(){
		return super.getEventText() + OPEN;
	}

	@Override
	protected Map<String, String> getOptionalValues() {
		Map<String,String> optionalValues = new HashMap<>();
		
		optionalValues.put(String.format("%s.Connection.Id", getEventText()), connectionUUID.toString());
		
		return optionalValues;
	}

}
