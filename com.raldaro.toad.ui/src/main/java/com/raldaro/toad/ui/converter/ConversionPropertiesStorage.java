/*
 * Hands out, per column, the value convertor of the column's data type paired with conversion
 * properties from the connector platform's extension. Each pair is stored by column index in one
 * of two maps, chosen by whether the cell is a String. String cells get properties built from the
 * converter settings cp, while other cells get the builder's defaults.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.structures.Tuples;

import java.util.HashMap;
import java.util.Map;

public class ConversionPropertiesStorage {

    /**
     * Pairs for cells that are not Strings; null cells land here too, since null is no instance of
     * String.
     */
    private final Map<Integer, Tuples.Pair<DbDataTypeValueConvertor, ConversionProperties>> columnConvertorMap = new HashMap<>();
    private final Map<Integer, Tuples.Pair<DbDataTypeValueConvertor, ConversionProperties>> stringColumnConvertorMap = new HashMap<>();
    private final IConverterLineDataProvider dataProvider;
    private final ISqlConverterProperty cp;

    public ConversionPropertiesStorage(IConverterLineDataProvider dataProvider, ISqlConverterProperty cp) {
        this.dataProvider = dataProvider;
        this.cp = cp;
    }

    /**
     * get pair of appropriate {@link DbDataTypeValueConvertor} and {@link ConversionProperties}
     *
     * @param columnIndex the index of column
     * @param cellValue   the value of cell in the column
     * @return pair of appropriate <code>DbDataTypeValueConvertor</code> and <code>ConversionProperties</code>
     */
    public Tuples.Pair<DbDataTypeValueConvertor, ConversionProperties> getConversionPair(int columnIndex, Object cellValue) {
        // The pair is built once per column and per kind of cell (String or other) and reused
        // for all later rows with the same kind of cell.
        Map<Integer, Tuples.Pair<DbDataTypeValueConvertor, ConversionProperties>> map =
                cellValue instanceof String ? stringColumnConvertorMap : columnConvertorMap;
        Tuples.Pair<DbDataTypeValueConvertor, ConversionProperties> pair = map.get(columnIndex);
        if (pair == null) {
            DbDataTypeValueConvertor convertor = getConvertor(columnIndex);
            // The properties depend only on the kind of cell, not on the column, yet they are
            // built and stored separately for each column.
            ConversionProperties conversionProperties = getConversionProperties(cellValue);
            pair = new Tuples.Pair<>(convertor, conversionProperties);
            map.put(columnIndex, pair);
        }

        return pair;
    }

    private ConversionProperties getConversionProperties(Object cellValue) {
        final IDbPlatform platform = cp.getConnector().getPlatform();
        // Platform and extension lookup repeats on every cache miss, so at most twice per column.
        final IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance().getExtension(platform);
        IConversionPropertiesBuilder propertiesBuilder = systemExtension.getConversionPropertiesBuilder(cp.getConnector());

        if (cellValue instanceof String) {
            // The String path casts the builder to ConversionPropertiesBuilder so that from can
            // apply cp; a builder of another type here throws ClassCastException.
            return ((ConversionPropertiesBuilder) propertiesBuilder).from(cp).build();
        } else {
            return propertiesBuilder.build();
        }
    }

    private DbDataTypeValueConvertor getConvertor(int columnIndex) {
        DbDataType dataType;
        try {
            dataType = dataProvider.getColumnDataType(columnIndex);
        } catch (ConverterException e) {
            // If the column type cannot be read, the error is logged and a default DbDataType
            // supplies the convertor, so the conversion goes on instead of failing.
            dataType = new DbDataType();
            Logger.getLogger(this.getClass()).error(e);
        }

        return dataType.getValueConvertor();
    }
}
