/*
 * Claims the Redshift database system in supports, while isValid and areValid answer false for any
 * single container or any pair of containers.
 */
package com.raldaro.toad.compare.redshift.ui.action.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractContainerTester;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;

public class RedshiftContainerTester extends AbstractContainerTester
{
	@Override
	public boolean supports(final DatabaseSystem system)
	{
		// Calling equals on the argument means a null system throws NullPointerException rather
		// than yielding false.
		return system.equals(DatabaseSystem.REDSHIFT);
	}

	@Override
	public boolean isValid(final IDboContainer container)
	{
		return false;
	}

	@Override
	public boolean areValid(final IDboContainer current,
		final IDboContainer next)
	{
		return false;
	}

}
