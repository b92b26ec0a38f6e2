/*
 * Connector comparator that compares the schema property in addition to the inherited properties.
 */
package com.raldaro.toad.postgre.core.services.impl;

import com.raldaro.toad.services.impl.ConnectorComparator;

public class PgConnectorComparator extends ConnectorComparator {

	public PgConnectorComparator(){
		compareProperties.add("schema");
	}

}
