/*
 * Claims the Redshift database system in supports and answers false from isValid for every
 * connector passed in.
 */
package com.raldaro.toad.compare.redshift.ui.action.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractConnectorTester;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

public class RedshiftConnectorTester extends AbstractConnectorTester
{
	@Override
	public boolean supports(final DatabaseSystem system)
	{
		// A null system throws NullPointerException here instead of returning false.
		return system.equals(DatabaseSystem.REDSHIFT);
	}

	@Override
	public boolean isValid(final IConnector connector)
	{
		return false;
	}

}
