/*
 * Adds a procedure wizard to the inherited PostgreSQL wizard set, served from a lazily created
 * singleton; for every other type both methods defer to the superclass, and hasWizard must stay
 * true for exactly the types getNewDboWizard builds.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.procedure.PgNewProcedureWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import java.util.Optional;

public class PgWizardFactory11 extends PgWizardFactory
{
	private static class LazyHolder
	{
		private static final PgWizardFactory11 INSTANCE = new PgWizardFactory11();
	}

	public static PgWizardFactory11 getInstance()
	{
		return LazyHolder.INSTANCE;
	}

	private PgWizardFactory11()
	{}

	@Override
	public Optional<NewDbObjectWizard> getNewDboWizard(ModelType modelType) throws FeatureNotAvailableException
	{
		switch (modelType)
		{
			case PROCEDURE:
				// A fresh wizard is built on each call, so no wizard state is shared between uses.
				return Optional.of(new PgNewProcedureWizard());
			default:
				return super.getNewDboWizard(modelType);
		}
	}

	@Override
	public boolean hasWizard(ModelType modelType) throws FeatureNotAvailableException
	{
		switch (modelType)
		{
			case PROCEDURE:
				return true;
			default:
				return super.hasWizard(modelType);
		}
	}
}
