package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.ui.wizards.model.WDbColumn;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Specialized decorator for DataTypeStringToNotNullEnabled converter,
 * negates the value returned for the wrapped converter. Also takes the
 * column's not null constraint in consideration.
 * 
 */
public class NegateEnabledNotNullConverter implements IConverter {

	private WDbColumn column;		
	private final DataTypeStringToNotNullEnabled converter;
	
	public NegateEnabledNotNullConverter(final DataTypeStringToNotNullEnabled converter) {
		this.converter = converter;
	}
	
	/**
	 * Constructor of column specific negation 
	 * @param column
	 * @param converter
	 */
	public NegateEnabledNotNullConverter(final WDbColumn column, final DataTypeStringToNotNullEnabled converter) {
		this(converter);
		this.column = column;
	}

	public Object getFromType() {
		return converter.getFromType();
	}

	public Object getToType() {
		return converter.getToType();
	}

	public Object convert(final Object fromObject) {
		// A column already in a NOT NULL constraint is always reported as TRUE, skipping the
		// wrapped converter.
		if (column != null && column.getIsInNotNullConstraint()) {
			return Boolean.TRUE;	//always enabled
		} 
		
		Boolean convertedObject = (Boolean)converter.convert(fromObject);
		// Inverts the wrapped result; since that converter gives TRUE for resolved types, this
		// normally returns FALSE.
		return convertedObject.booleanValue() ? Boolean.FALSE : Boolean.TRUE; 
	}

}
