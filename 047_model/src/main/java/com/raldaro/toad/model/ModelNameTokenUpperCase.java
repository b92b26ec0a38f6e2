package com.raldaro.toad.model;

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
		// The default locale's case rules apply.
		return name.toUpperCase();
	}

}
