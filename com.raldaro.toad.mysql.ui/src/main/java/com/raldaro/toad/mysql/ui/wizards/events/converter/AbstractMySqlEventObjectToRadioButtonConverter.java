/*
 * Base for converters that turn a model value into a Boolean radio-button state. Subclasses pass
 * the model's current value, and the button reads as selected only when its data equals that
 * value.
 */
package com.raldaro.toad.mysql.ui.wizards.events.converter;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.swt.widgets.Button;

public abstract class AbstractMySqlEventObjectToRadioButtonConverter extends Converter {
	protected Button radioBtn;
	protected Object userObject;
	public AbstractMySqlEventObjectToRadioButtonConverter(Object fromType, Button btn, Object userObject) {
		super(fromType, Boolean.class);
		this.radioBtn = btn;
		this.userObject = userObject;
	}
	
	protected Object convert(final Object fromObject,final Object value) {

		// The button must carry non-null data or this throws NullPointerException. A null value
		// simply yields FALSE.
		return radioBtn.getData().equals(value) ? Boolean.TRUE : Boolean.FALSE;

	}
}
