package com.raldaro.toad.core;

import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.secure.IConnectionStringBuilder;

/**
 * This class manages the Builder instances used to create connection strings.
 */
public interface IConnectionStringBuilderFactory {
	
	/**
	 * Fallback factory that ignores the properties and always returns
	 * IConnectionStringBuilder.DEFAULT.
	 */
	IConnectionStringBuilderFactory DEFAULT = newProperties -> IConnectionStringBuilder.DEFAULT;
	
	IConnectionStringBuilder createConnectionStringbuilder(ConnectorProperties newProperties);
	
}
