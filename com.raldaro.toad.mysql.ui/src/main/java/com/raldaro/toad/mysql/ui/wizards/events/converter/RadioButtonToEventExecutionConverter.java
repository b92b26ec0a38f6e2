/*
 * Writes an event-execution radio button back to the model. When selected, it yields the button's
 * data; otherwise it yields the WMySqlEvent's current getEventExecution(), leaving it unchanged.
 */
package com.raldaro.toad.mysql.ui.wizards.events.converter;

import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlEvent;

import org.eclipse.swt.widgets.Button;

public class RadioButtonToEventExecutionConverter extends AbstractRadioButtonToMySqlEventObjectConverter {
	public RadioButtonToEventExecutionConverter(Button btn, Object userObject) {
		super(MySqlEvent.EventExecution.class, btn, userObject);
	}
	
	public Object convert(Object fromObject) {
		return super.convert(fromObject,((WMySqlEvent) userObject).getEventExecution());
	}
}
