/*
 * Renders quick doc for a database object: the object's database-system UI factory supplies a
 * quick doc resolver, the object accepts it as a visitor, and the resolver then returns the doc
 * text.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;

/**
 * Wraps a model and renders its quick doc
 */
public class ModelInfo extends AbstractProposalInfo {

	private final IDbo model;

	public ModelInfo(IDbo model) {
		this.model = model;
	}

	@Override
	protected String getBody() {
		IModelQuickDocResolver resolver = DatabaseSystemUIFactories.getFactory(model).getQuickDocResolver();
		model.accept(resolver);
		return resolver.getDoc();
	}


	public IDbo getModel() {
		return model;
	}

}
