/*
 * Handles MySQL real and fixed-point types (real, double, float, decimal, numeric), reusing the
 * integer converter's unsigned and zerofill handling and adding a decimals count. Reading a DTO,
 * convert fills length, unsigned and zerofill as the parent does, then reads the "decimals"
 * parameter. Writing a model, this class's convertLength puts the decimals placeholder inside the
 * same parentheses as the length, so the type text becomes "(${n},${n+1})" ahead of the signed and
 * zerofill placeholders.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlLengthDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlRealDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.math.BigDecimal;
import java.util.List;

public class MySqlRealDataTypeConverter extends MySqlIntegerDataTypeConverter {
    private static final String DECIMALS = "decimals";
    
    @Override
    public IModelClause convert(IDto dtoObject, IContainer container) throws ConversionException {
        return convert(dtoObject);
    }

    @Override
    public IModelClause convert(IDto dtoObject) {
        MySqlRealDataType realDataType = new MySqlRealDataType(((DataType) dtoObject).getName());
        realDataType.setDynamicProperties(((DataType) dtoObject).getDynamicProperties());
        convertLength((DataType) dtoObject, realDataType);
        convertUnsigned((DataType) dtoObject, realDataType);
        convertZerofill((DataType) dtoObject, realDataType);
        convertDecimals((DataType) dtoObject, realDataType);
        return realDataType;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Although this converter extends the integer one, the exact class-name match means it
        // only claims MySqlRealDataType instances.
        return dbObject.getClass().getName().equals(MySqlRealDataType.class.getName());
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        if (!(dtoObject instanceof DataType)) {
            return false;
        }
        else {
            return contains(
                    ((DataType) dtoObject).getName(), 
                    new String[] {"real", "double", "float", "decimal", "numeric"}
            );
        }
    }
    
    /**
     * Example with length set, decimals 2 and start 0: length param at position 0, decimals "2" at
     * position 1, text "(${0},${1})", returns 2. Without a length nothing is written, so the
     * decimals are dropped even when set.
     */
    protected int convertLength(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        if (((IMySqlLengthDataType) mySqlDataType).getLength() != null) {
            params.add(getLengthParam(((IMySqlLengthDataType) mySqlDataType), index));
            sb.append(("("));
            sb.append(new StringBuilder("${").append(index++).append("}").toString());
            index = convertDecimals(mySqlDataType, sb, params, index);
            sb.append((")"));
        }
        return index;
    }
    

    private int convertDecimals(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        // The instanceof test makes this step append nothing and return start unchanged for models
        // that are not real types.
        if (mySqlDataType instanceof MySqlRealDataType && ((MySqlRealDataType) mySqlDataType).getDecimals() != null) {
            DataTypeParam dec = new DataTypeParam();
            dec.setDynamicProperties(((MySqlRealDataType) mySqlDataType).getDecimalDynamicProperties());
            dec.setName(DECIMALS);
            dec.setPosition(index);
            // intValue drops any fraction, so a decimals value of 2.5 is written out as "2".
            dec.setValue(String.valueOf(((MySqlRealDataType) mySqlDataType).getDecimals().intValue()));
            params.add(dec);
            sb.append(",");
            sb.append(new StringBuilder("${").append(index++).append("}").toString());
        }
        return index;
    }
    

    private void convertDecimals(final DataType dtoObject, final MySqlRealDataType realDataType) {
        DataTypeParam param = getParam(DECIMALS, dtoObject.getParams());
        if (param != null) {
            // A non-numeric value makes the BigDecimal constructor throw NumberFormatException;
            // when the parameter is absent, decimals and its dynamic properties are not touched.
            realDataType.setDecimals(new BigDecimal(param.getValue()));
            realDataType.setDecimalDynamicProperties(param.getDynamicProperties());
        }
    }
}
