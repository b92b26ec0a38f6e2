/*
 * Base for converters that take a data type name and need a connector to resolve it. Subclasses
 * read the protected field directly, so it can be set after construction through setConnector.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;

import org.eclipse.core.databinding.conversion.Converter;

public abstract class DataTypeStringToConverter extends Converter {

    protected IConnector connector;

    public DataTypeStringToConverter(Object fromType, Object toType) {
        super(fromType, toType);
    }

    /**
     * @return the connector
     */
    public IConnector getConnector() {
        return connector;
    }

    /**
     * @param connector
     *            the connector to set
     */
    public void setConnector(IConnector connector) {
        this.connector = connector;
    }

}
