/*
 * Base for converters that turn a radio button's Boolean selection back into a model value. A
 * selected button yields the value held in its data; an unselected one yields the value the
 * subclass passes in.
 */
package com.raldaro.toad.mysql.ui.wizards.events.converter;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.swt.widgets.Button;

public abstract class AbstractRadioButtonToMySqlEventObjectConverter extends Converter {
	protected Button radioBtn;
	protected Object userObject;
	protected AbstractRadioButtonToMySqlEventObjectConverter(Object toType, Button btn, Object userObject) {
		super(Boolean.class, toType);
		this.radioBtn = btn;
		this.userObject = userObject;
	}
	
	protected Object convert(final Object fromObject, final Object value) {
		
		// fromObject must be a non-null Boolean, or the cast or unboxing fails.
		return ((Boolean)fromObject).booleanValue() ? radioBtn.getData() : value;

	}

}
