/*
 * Recognizes a Redshift connection failure caused by bad credentials, reusing the PostgreSQL
 * invalid-connection solution with the Redshift database system.
 */
package com.raldaro.toad.redshift.ui.solutions;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.solutions.PgInvalidConnectionSolution;

import java.sql.SQLException;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class RedshiftInvalidConnectionSolution extends PgInvalidConnectionSolution {

	private static final String SQL_ERROR_STATE_28000 = "28000";

	public RedshiftInvalidConnectionSolution( IEclipseContext context ) {
		super( DatabaseSystem.REDSHIFT, context );
	}

	@Override
	protected boolean isCredentialsInvalid( Throwable cause ) {
		// Only the direct cause is inspected, so an SQLException nested deeper, or a missing
		// cause, yields false.
		if( cause.getCause() instanceof SQLException ) {
			if( SQL_ERROR_STATE_28000.equals( ( (SQLException)cause.getCause() ).getSQLState() ) ) {
				// "28000" is an invalid credentials error
				return true;
			}
		}
		return false;
	}

}
