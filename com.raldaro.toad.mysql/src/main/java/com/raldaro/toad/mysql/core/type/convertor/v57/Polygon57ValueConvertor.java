/*
 * Checks that text parsed by the spatial base convertor yields a polygon. A null result is
 * returned unchanged, and a parsed value whose GeometryConvertor type is not POLYGON raises
 * DbDataTypeParseException naming the input text.
 */
package com.raldaro.toad.mysql.core.type.convertor.v57;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorSpatial;
import com.raldaro.toad.util.geometry.GeometryConvertor;
import com.raldaro.toad.util.geometry.GeometryType;

import java.util.Optional;

public class Polygon57ValueConvertor extends SqlDataTypeValueConvertorSpatial {
    @Override
    public Object convertTextToValue(String valueTXT, ConversionProperties conversionProperties) throws DbDataTypeParseException {
        Object value = super.convertTextToValue(valueTXT, conversionProperties);
        if (value == null) {
            return null;
        } else {
            // Optional.of is safe here because the null case has already returned, and the filter
            // empties it when the type is not POLYGON.
            return Optional.of(value)
                    .filter(v -> GeometryConvertor.getInstance().getGeometryType(value) == GeometryType.POLYGON)
                    .orElseThrow(() -> new DbDataTypeParseException(String.format("%s is not valid %s", valueTXT, GeometryType.POLYGON.name())));
        }
    }
}
