/*
 * Drives one event-end radio button. userObject must be a WMySqlEvent, and the button is selected
 * when its data equals that event's current getEventEnd() value.
 */
package com.raldaro.toad.mysql.ui.wizards.events.converter;

import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlEvent;

import org.eclipse.swt.widgets.Button;

public class EventEndToRadioButtonConverter extends
		AbstractMySqlEventObjectToRadioButtonConverter {
	public EventEndToRadioButtonConverter(Button btn, Object userObject) {
		super(MySqlEvent.EventEnd.class, btn, userObject);
	}
	
	public Object convert(Object fromObject) {
		return super.convert(fromObject,((WMySqlEvent) userObject).getEventEnd());
	}
}
