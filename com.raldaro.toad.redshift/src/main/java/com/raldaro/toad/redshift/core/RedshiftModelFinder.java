/*
 * Redshift model finder that adds nothing to the PostgreSQL finder; its package-private
 * constructor limits creation to this package.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.core.PgModelFinder;
import com.raldaro.toad.services.ActiveContainerService;

public class RedshiftModelFinder extends PgModelFinder {

	RedshiftModelFinder(IConnector connector, ActiveContainerService dcService) {
		super(connector, dcService);
	}
}
