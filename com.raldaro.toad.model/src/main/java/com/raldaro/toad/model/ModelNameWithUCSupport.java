package com.raldaro.toad.model;

/**
 * ModelName whose tokens convert unquoted names to upper case.
 */
public class ModelNameWithUCSupport extends ModelName {
	public ModelNameWithUCSupport(String name, ITextHelper helper) {
		super(name, helper);
	}

	@Override
	protected ModelNameTokenUpperCase createToken(int start, String name) {
		// Narrows the return type so every token of this name upper-cases unquoted parts.
		return new ModelNameTokenUpperCase(start, name, textHelper);
	}

}
