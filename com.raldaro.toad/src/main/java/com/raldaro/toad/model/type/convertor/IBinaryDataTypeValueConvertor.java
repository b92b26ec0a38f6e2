package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

import java.io.InputStream;

/**
 * Provides the binary stream of a value.
 */
public interface IBinaryDataTypeValueConvertor 
{
    /**
     * Gives a stream over the value's binary content for the given conversion properties.
     */
    public InputStream getBinaryStream (Object value, ConversionProperties properties);
}
