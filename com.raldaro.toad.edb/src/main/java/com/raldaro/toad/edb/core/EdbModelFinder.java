package com.raldaro.toad.edb.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.postgre.core.PgModelFinder;
import com.raldaro.toad.services.ActiveContainerService;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Implements the model search algorithm for EDB database objects. 
 */
public class EdbModelFinder extends PgModelFinder {
	
	private static final String SYS = "sys";
	private static final String PG_CATALOG = "pg_catalog";

	/**
	 * Constructor
	 * 
	 * @param connector A model finder uses this connector for data access
	 * @param acsm A container service to get the active container
	 */
	EdbModelFinder(IConnector connector, ActiveContainerService acsm) {
		super(connector, acsm);
	}
	
	protected String[] getDefaultSearchContainers() {
		// Current containers come first, so they win over system containers with the same object
		// name.
		List <String> containerNames = acsm.getCurrentContainers(connector).stream()
				.map(INameable::getName)
				.collect(Collectors.toList());
		// System catalogs are searched last, pg_catalog before sys.
		containerNames.add(PG_CATALOG);
		containerNames.add(SYS);
		return containerNames.toArray(new String[0]);
	}
}
