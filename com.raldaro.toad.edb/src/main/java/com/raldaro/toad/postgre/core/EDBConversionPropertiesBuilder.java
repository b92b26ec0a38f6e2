/*
 * Adds no behavior of its own to the shared conversion properties builder; it only binds one to a
 * connector.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;

public class EDBConversionPropertiesBuilder extends ConversionPropertiesBuilder {

    public EDBConversionPropertiesBuilder(final IConnector connector) {
        super(connector);
    }

}
