/*
 * Supplies new-object wizards for this model, handing out one shared instance that a nested holder
 * class creates lazily on the first getInstance call. Procedures get their own wizard and are
 * reported as having one. Every other model type falls through to the inherited factory.
 * getNewDboWizard and hasWizard must be kept in step when a type is added.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.edb.ui.wizards.schemabrowser.procedure.EdbNewProcedureWizard;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.factory.PgWizardFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import java.util.Optional;

public class EdbWizardFactory extends PgWizardFactory {

	/**
	 * Returns the singleton instance
	 * @return EdbWizardFactory
	 */
	public static EdbWizardFactory getInstance() {
		return LazyHolder.INSTANCE;
	}

	/** 
	 * The constructor.
	 */
	private EdbWizardFactory() {
	}

	@Override
	public Optional<NewDbObjectWizard> getNewDboWizard(final ModelType modelType) throws FeatureNotAvailableException {

        switch (modelType) {

        case PROCEDURE:
            // A fresh wizard is built on every call, so callers never share wizard state.
            return Optional.of(new EdbNewProcedureWizard());

        default:
        	return super.getNewDboWizard(modelType);
        }

	}

	@Override
	public boolean hasWizard(final ModelType modelType) throws FeatureNotAvailableException {
		
        switch (modelType) {
        
        case PROCEDURE:
        	return true;

        default:
			return super.hasWizard(modelType);
        }
		
	}

	private static class LazyHolder {

		/**
		 * The JVM initialises this holder only when it is first touched, which makes creation lazy
		 * and happen once.
		 */
		private static final EdbWizardFactory INSTANCE = new EdbWizardFactory();
	}

}
