/*
 * Maps MySQL text column types (tinytext, text, mediumtext, longtext) between the DataType DTO and
 * the MySqlTextDataType model, carrying only character set and collation. Reading a DTO, convert
 * names the model after the DTO type and copies the "charset" and "collation" parameters with
 * their dynamic properties. Writing a model, doConvert emits charset first and collation second,
 * each as an SQL keyword followed by a "${n}" placeholder. That n is also the position of the
 * DataTypeParam the step adds, and each step returns the next free index for the one after it.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTextDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.List;

public class MySqlTextDataTypeConverter extends MySqlDataTypeConverter {
    private static final String COLLATION = "collation";
    private static final String CHARSET = "charset";

    @Override
    public IModelClause convert(IDto dtoObject, IContainer container) throws ConversionException {
        return convert(dtoObject);
    }

    @Override
    public IModelClause convert(IDto dtoObject) {
        // The DTO is cast to DataType, so it must already have passed supports(dto, version); any
        // other DTO type throws ClassCastException.
        MySqlTextDataType textDataType = new MySqlTextDataType(((DataType) dtoObject).getName());
        textDataType.setDynamicProperties(((DataType) dtoObject).getDynamicProperties());
        convertCharsetAndCollation((DataType) dtoObject, textDataType);
        return textDataType;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Only an exact runtime class match counts; subclasses of MySqlTextDataType are not
        // claimed.
        return dbObject.getClass().getName().equals(MySqlTextDataType.class.getName());
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        if (!(dtoObject instanceof DataType)) {
            return false;
        }
        else {
            return contains(
                    ((DataType) dtoObject).getName(), 
                    new String[] {"tinytext", "text", "mediumtext", "longtext"}
            );
        }
    }
    
    /**
     * Example with both set and start 0: text " CHARACTER SET ${0} COLLATE ${1}", charset at
     * position 0, collation at 1, returns 2. With only a collation: " COLLATE ${0}", returns 1.
     */
    protected int doConvert(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        index = convertCharset(mySqlDataType, sb, params, index);
        index = convertCollation(mySqlDataType, sb, params, index);
        return index;
    }
    
    private int convertCharset(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        if (((MySqlTextDataType) mySqlDataType).getCharset() != null) {
            DataTypeParam charset = new DataTypeParam();
            charset.setDynamicProperties(((MySqlTextDataType) mySqlDataType).getCharsetDynamicProperties());
            charset.setName(CHARSET);
            charset.setPosition(index);
            charset.setValue(((MySqlTextDataType) mySqlDataType).getCharset());
            params.add(charset);
            // The post-increment puts the current index in the placeholder, so the collation step
            // that follows gets the next number.
            sb.append(new StringBuilder(" CHARACTER SET ${").append(index++).append("}").toString());
        }
        return index;
    }
    
    private int convertCollation(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        if (((MySqlTextDataType) mySqlDataType).getCollation() != null) {
            DataTypeParam coll = new DataTypeParam();
            coll.setDynamicProperties(((MySqlTextDataType) mySqlDataType).getCollationDynamicProperties());
            coll.setName(COLLATION);
            coll.setPosition(index);
            coll.setValue(((MySqlTextDataType) mySqlDataType).getCollation());
            params.add(coll);
            sb.append(new StringBuilder(" COLLATE ${").append(index++).append("}").toString());
        }
        return index;
    }

    protected void convertCharsetAndCollation(final DataType dtoObject, final MySqlTextDataType textDataType) {
        DataTypeParam charset = getParam(CHARSET, dtoObject.getParams());
        DataTypeParam collation = getParam(COLLATION, dtoObject.getParams());
        // If neither parameter is present the model is left untouched. If only one is present, the
        // missing one is passed as null both in the value pair and in its dynamic properties.
        if (charset != null || collation != null) {
            // Charset and collation are handed over together in one call rather than set one at a
            // time.
            textDataType.setCharsetAndCollation(charset != null ? charset.getValue() : null, collation != null ? collation.getValue() : null);
            textDataType.setCharsetDynamicProperties(charset != null ? charset.getDynamicProperties() : null);
            textDataType.setCollationDynamicProperties(collation != null ? collation.getDynamicProperties() : null);
        }
    }
}
