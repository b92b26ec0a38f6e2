package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlLengthDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts data type from and to DTO objects using dynamic properties API.
 */
public class MySqlDataTypeConverter implements IDtoConvertor {
    
    /**
     * Parameter name used for length, both when writing it and when looking it up. The lookup
     * ignores case.
     */
    private static final String LENGTH = "length";

    /**
     * The container argument is not used. Only the name and the dynamic properties are carried
     * into the model object.
     */
    @Override
    public IModelClause convert(IDto dtoObject, IContainer container) throws ConversionException {
        MySqlDataType mySqlDataType = new MySqlDataType(((DataType) dtoObject).getName());
        mySqlDataType.setDynamicProperties(((DataType) dtoObject).getDynamicProperties());
        return mySqlDataType;
    }
    
    @Override
    public IModelClause convert(IDto dtoObject) throws ConversionException {
        return convert(dtoObject, null);
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Compares exact class names, so subclasses such as MySqlEnumDataType do not match here
        // and fall to their own convertors.
        return dbObject.getClass().getName().equals(MySqlDataType.class.getName());
    }

    /**
     * Acts as the fallback: it accepts any DataType that none of the seven specialised convertors
     * accepts. A new specialised convertor must be added to this list, or both convertors will
     * claim the same DTO.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        if (!(dtoObject instanceof DataType)) {
            return false;
        }
        if (new MySqlBitDataTypeConverter().supports(dtoObject, version)) {
            return false;
        }
        if (new MySqlCharDataTypeConverter().supports(dtoObject, version)) {
            return false;
        }
        if (new MySqlEnumDataTypeConverter().supports(dtoObject, version)) {
            return false;
        }
        if (new MySqlIntegerDataTypeConverter().supports(dtoObject, version)) {
            return false;
        }
        if (new MySqlRealDataTypeConverter().supports(dtoObject, version)) {
            return false;
        }
        if (new MySqlTextDataTypeConverter().supports(dtoObject, version)) {
            return false;
        }
        if (new MySqlTimeDataTypeConverter().supports(dtoObject, version)) {
            return false;
        }
        return true;
    }

    @Override
    public IDto convert(IModelClause dbObject) throws ConversionException {
        MySqlDataType mySqlDataType = (MySqlDataType) dbObject;
        // A name is required because it starts the type text. A null name would also make the
        // StringBuilder constructor throw.
        if (mySqlDataType.getName() == null) {
            throw new ConversionException("MySqlDataType name is not defined");
        }
        DataType dataType = new DataType();
        dataType.setDynamicProperties(mySqlDataType.getDynamicProperties());
        List<DataTypeParam> params = new ArrayList<DataTypeParam>();
        // The text begins with the type name, and subclasses append placeholders for parameters.
        // For example, "varchar" with length 20 gives the text "varchar(${0})", and parameter 0
        // has the value "20".
        StringBuilder sb = new StringBuilder(mySqlDataType.getName());
        doConvert(mySqlDataType, sb, params, 0);
        dataType.setName(mySqlDataType.getName());
        dataType.setText(sb.toString());
        dataType.setParams(params.toArray(new DataTypeParam[0]));
        return dataType;
    }
    
    /**
     * Converts MySQL data type child to DTO.
     * 
     * @param mySqlDataType model object
     * @param sb StringBulder to add data type to
     * @param params resulting list of params to be added to
     * @param i current params index
     * @return next usable index
     */
    protected int doConvert(MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int i) {
        // The base type has no parameters, so the index is returned unchanged. Subclasses override
        // this method and return the next free index.
        return i;
    }
    
    /**
     * Returns data type lenght param.
     * 
     * @param mySqlDataType model data type
     * @param index parem index
     * @return length param
     */
    protected DataTypeParam getLengthParam(IMySqlLengthDataType mySqlDataType, int index) {
        DataTypeParam param = new DataTypeParam();
        param.setDynamicProperties(mySqlDataType.getLengthDynamicProperties());
        param.setName(LENGTH);
        param.setPosition(index);
        // intValue drops any fractional part and can overflow for very large lengths. For example,
        // 12.7 becomes "12".
        param.setValue(String.valueOf(mySqlDataType.getLength().intValue()));
        return param;
    }
    
    /**
     * Converts length to DTO.
     * 
     * @param mySqlDataType model object
     * @param sb StringBulder to add data type to
     * @param params resulting list of params to be added to
     * @param i current params index
     * @return next usable index
     */
    protected int convertLength(MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int i) {
        // The caller must pass an object that implements IMySqlLengthDataType, otherwise the cast
        // throws. When the length is null, nothing is appended and the index is returned
        // unchanged.
        int index = i;
        if (((IMySqlLengthDataType) mySqlDataType).getLength() != null) {
            params.add(getLengthParam((IMySqlLengthDataType) mySqlDataType, index));
            // The placeholder uses the index before it is incremented, so the placeholder number
            // and the parameter position always match.
            sb.append("(${" + index++ + "})");
        }
        return index;
    }
    
    /**
     * Returns DTO object parameter.
     * 
     * @param paramName param name, case insensitive
     * @param params params
     * @return parameter or null if none found
     */
    protected DataTypeParam getParam(String paramName, DataTypeParam[] params) {
        // A null parameter array means no parameters. A parameter with a null name would throw
        // during the comparison.
        if (params == null) {
            return null;
        }
        for (DataTypeParam param : params) {
            if (param.getName().equalsIgnoreCase(paramName)) {
                return param;
            }
        }
        return null;
    }
    
    /**
     * Returns whether given array contains certain element case insensitive.
     * 
     * @param element element to search
     * @param values values to search in
     * @return {@code true} when one of values is same as given element
     */
    protected boolean contains(String element, String[] values) {
        // values must not be null. Comparing value against element means a null element yields
        // false and does not throw.
        for (String value : values) {
            if (value.equalsIgnoreCase(element)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Converts length from DTO to model object.
     * 
     * @param dtoObject MySQL data type
     * @param lengthDataType MySQL data type LENGTH
     */
    protected void convertLength(DataType dtoObject, IMySqlLengthDataType lengthDataType) {
        DataTypeParam length = getParam(LENGTH, dtoObject.getParams());
        if (length != null) {
            // The value must be a decimal string, otherwise the BigDecimal constructor throws
            // NumberFormatException. When no length parameter exists, the model object is left
            // unchanged.
            lengthDataType.setLength(new BigDecimal(length.getValue()));
            lengthDataType.setLengthDynamicProperties(length.getDynamicProperties());
        }
    }

}
