/*
 * Converts MySQL enum and set column types between the DataType DTO and MySqlEnumDataType, and
 * inherits character set and collation handling from the text converter. Each listed value travels
 * as a DTO param named value, and the DTO text gets one ${n} placeholder per value.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlEnumDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts enum data type from and to Dto objects using dynamic properties API.
 */
public class MySqlEnumDataTypeConverter extends MySqlTextDataTypeConverter {
    
    /**
     * The param name used for each listed value. It is matched case-insensitively when reading.
     */
    private static final String VALUE = "value";

    /**
     * The container is ignored, because the result depends only on the DTO.
     */
    @Override
    public IModelClause convert(IDto dtoObject, IContainer container) throws ConversionException {
        return convert(dtoObject);
    }
    
    /**
     * Builds the model from the DTO name and dynamic properties, the inherited charset and
     * collation conversion, and the value params in their DTO order.
     */
    @Override
    public IModelClause convert(IDto dtoObject) {
        MySqlEnumDataType enumDataType = new MySqlEnumDataType(((DataType) dtoObject).getName());
        enumDataType.setDynamicProperties(((DataType) dtoObject).getDynamicProperties());
        convertCharsetAndCollation((DataType) dtoObject, enumDataType);
        enumDataType.setValues(getValues((DataType) dtoObject));
        return enumDataType;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject.getClass().getName().equals(MySqlEnumDataType.class.getName());
    }
    
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        if (!(dtoObject instanceof DataType)) {
            return false;
        }
        // Accepts both enum and set in any letter case. A null name gives false, because contains
        // calls equalsIgnoreCase on the listed names.
        return contains(((DataType) dtoObject).getName(), new String[]{"set", "enum"});
    }

    @Override
    protected int doConvert(MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int i) {
        int index = i;
        // Values go first so they take the lowest indices, starting at 0 when reached through the
        // base convert(IModelClause). The parent's params follow them.
        index = convertEnum(mySqlDataType, sb, params, index);
        index = super.doConvert(mySqlDataType, sb, params, index);
        return index;
    }

    private int convertEnum(MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int i) {
        int index = i;
        // A model object that is not an enum type gets no parentheses or value params here.
        if (mySqlDataType instanceof MySqlEnumDataType) {
            sb.append("(");
            for (ComparableStringListItem value : ((MySqlEnumDataType) mySqlDataType).getValues()) {
                // The separator test uses the running index, not a loop counter. For values a and
                // b starting at index 0, the text becomes enum( ${0},  ${1}) and the params are
                // value=a at 0 and value=b at 1.
                if (index > 0) {
                    sb.append(", ");
                }
                DataTypeParam val = new DataTypeParam();
                val.setDynamicProperties(value.getDynamicProperties());
                val.setName(VALUE);
                val.setPosition(index);
                val.setValue(value.toString());
                params.add(val);
                sb.append(" ${" + index++ + "}");
            }
            sb.append(")");
        }
        return index;
    }
    
    /**
     * Returns enum values.
     * 
     * @param dtoObject MySQL data type
     * @return enum values
     */
    private List<ComparableStringListItem> getValues(DataType dtoObject) {
        List<ComparableStringListItem> values = new ArrayList<ComparableStringListItem>();
        // Keeps only params named value, in array order, so the DTO param order becomes the order
        // of the enum values. All other params are skipped here.
        for (DataTypeParam param : dtoObject.getParams()) {
            if (param.getName().equalsIgnoreCase(VALUE)) {
                ComparableStringListItem enumValue = new ComparableStringListItem(param.getValue());
                values.add(enumValue);
                // The properties are set after the item is added, but the list holds the same
                // object, so the stored item carries them.
                enumValue.setDynamicProperties(param.getDynamicProperties());
            }
        }
        return values;
    }

}
