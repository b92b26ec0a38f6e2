/*
 * Redshift's conversion-properties builder; it adds nothing beyond a constructor that passes the
 * connector up to the inherited builder.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;

public class RedshiftConversionPropertiesBuilder extends ConversionPropertiesBuilder {
    public RedshiftConversionPropertiesBuilder(IConnector connector) {
        super(connector);
    }
}
