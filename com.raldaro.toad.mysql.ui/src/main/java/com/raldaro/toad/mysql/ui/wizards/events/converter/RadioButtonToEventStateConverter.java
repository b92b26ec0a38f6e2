/*
 * Writes an event-state radio button back to the model. When selected, it yields the button's
 * data; otherwise it yields the WMySqlEvent's current getEventState(), leaving it unchanged.
 */
package com.raldaro.toad.mysql.ui.wizards.events.converter;

import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlEvent;

import org.eclipse.swt.widgets.Button;

public class RadioButtonToEventStateConverter extends AbstractRadioButtonToMySqlEventObjectConverter {

	public RadioButtonToEventStateConverter(Button btn, Object userObject) {
		super(MySqlEvent.EventState.class, btn, userObject);
	}
	
	public Object convert(Object fromObject) {
		return super.convert(fromObject,((WMySqlEvent) userObject).getEventState());
	}
}
