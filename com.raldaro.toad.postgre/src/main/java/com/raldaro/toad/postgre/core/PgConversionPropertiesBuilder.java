/*
 * Adds nothing to the base conversion properties builder; the constructor only hands the connector
 * to it.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;

public class PgConversionPropertiesBuilder extends ConversionPropertiesBuilder {

    public PgConversionPropertiesBuilder(IConnector connector) {
        super(connector);
    }

}
