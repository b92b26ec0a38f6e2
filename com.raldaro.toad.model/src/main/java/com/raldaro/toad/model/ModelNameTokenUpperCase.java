package com.raldaro.toad.model;

import java.util.Locale;

/**
 * NameToken implementation whose unquoted names are converted to upper case.
 * Quoted names keep their case.
 */
public class ModelNameTokenUpperCase extends ModelNameToken {

	public ModelNameTokenUpperCase(int offset, String name, ITextHelper helper) {
		super(offset, name, helper);
	}

	@Override
	protected String processUnqotedName(String name) {
		// Locale-neutral case rules apply.
		return name.toUpperCase(Locale.ROOT);
	}

}
