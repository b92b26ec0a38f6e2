/*
 * Maps MySQL date and time column types (time, timestamp, datetime, date) between the DataType DTO
 * and the MySqlTimeDataType model, carrying one optional "fsp" parameter. Reading a DTO, convert
 * copies the type name and dynamic properties, then parses fsp into a BigDecimal. Writing a model,
 * doConvert hands off to convertFsp, which adds an fsp param at the current index and appends a
 * parenthesised placeholder for it.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTimeDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.math.BigDecimal;
import java.util.List;

public class MySqlTimeDataTypeConverter extends MySqlDataTypeConverter {
    private static final String FSP = "fsp";
    
    @Override
    public IModelClause convert(IDto dtoObject, IContainer container) throws ConversionException {
        return convert(dtoObject);
    }

    @Override
    public IModelClause convert(IDto dtoObject) {
        // The DTO is cast to DataType, so it must already have passed supports(dto, version); any
        // other DTO type throws ClassCastException.
        MySqlTimeDataType timeDataType = new MySqlTimeDataType(((DataType) dtoObject).getName());
        timeDataType.setDynamicProperties(((DataType) dtoObject).getDynamicProperties());
        convertFsp((DataType) dtoObject, timeDataType);
        return timeDataType;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Only an exact runtime class match counts; subclasses of MySqlTimeDataType are not
        // claimed.
        return dbObject.getClass().getName().equals(MySqlTimeDataType.class.getName());
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        if (!(dtoObject instanceof DataType)) {
            return false;
        }
        else {
            return contains(
                    ((DataType) dtoObject).getName(), 
                    new String[] {"time", "timestamp", "datetime", "date"}
            );
        }
    }
    
    protected int doConvert(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        index = convertFsp(mySqlDataType, sb, params, index);
        return index;
    }
    
    private int convertFsp(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int index) {
        MySqlTimeDataType timeDataType = (MySqlTimeDataType) mySqlDataType;
        // Example with fsp 3 at index 0: a param named fsp with value "3" at position 0, and text
        // "( ${0})" with a space before the placeholder. When fsp is null nothing is written.
        if (timeDataType.getFsp() != null) {
            DataTypeParam fsp = new DataTypeParam();
            fsp.setDynamicProperties(timeDataType.getFspDynamicProperties());
            fsp.setName(FSP);
            fsp.setPosition(index);
            fsp.setValue(String.valueOf(timeDataType.getFsp()));
            params.add(fsp);
            sb.append(("("));
            sb.append(new StringBuilder(" ${").append(index).append("}").toString());
            sb.append((")"));
        }
        return index;
    }
    
    private BigDecimal convertFsp(final DataType dtoObject, final MySqlTimeDataType timeDataType) {
        DataTypeParam fsp = getParam(FSP, dtoObject.getParams());
        if (fsp != null) {
            // A non-numeric fsp value makes the BigDecimal constructor throw
            // NumberFormatException; when the parameter is absent, fsp and its dynamic properties
            // are not touched.
            timeDataType.setFsp(new BigDecimal(fsp.getValue()));
            timeDataType.setFspDynamicProperties(fsp.getDynamicProperties());
        }
        return null;
    }
}
