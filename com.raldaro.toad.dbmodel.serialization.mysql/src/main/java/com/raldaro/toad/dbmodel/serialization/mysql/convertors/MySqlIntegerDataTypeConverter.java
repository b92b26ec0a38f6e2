/*
 * Maps MySQL integer column types between the serialized DataType DTO and the MySqlIntegerDataType
 * model, in both directions. Reading a DTO, convert builds the model from the type name and sets
 * length, the unsigned flag and zerofill from the named DTO parameters. Writing a model, doConvert
 * appends a "${n}" placeholder to the type text for each option that is set and adds a
 * DataTypeParam whose position is that same n. A running index is threaded through the length,
 * signed and zerofill steps in that fixed order. The two supports methods pick the direction: one
 * by exact model class, the other by a DTO type name in the integer family.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlIntegerDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.List;

public class MySqlIntegerDataTypeConverter extends MySqlDataTypeConverter {
    private static final String ZEROFILL = "zerofill";
    private static final String SIGNED = "signed";
    
    @Override
    public IModelClause convert(IDto dtoObject, IContainer container) throws ConversionException {
        // The container is not used, so this gives the same result as the single-argument
        // overload.
        return convert(dtoObject);
    }

    @Override
    public IModelClause convert(IDto dtoObject) {
        // The DTO is cast to DataType, so callers must first get true from supports(dto, version);
        // any other DTO type throws ClassCastException here.
        MySqlIntegerDataType intDataType = new MySqlIntegerDataType(((DataType) dtoObject).getName());
        intDataType.setDynamicProperties(((DataType) dtoObject).getDynamicProperties());
        convertLength((DataType) dtoObject, intDataType);
        convertUnsigned((DataType) dtoObject, intDataType);
        convertZerofill((DataType) dtoObject, intDataType);
        return intDataType;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Exact runtime class names are compared, so instances of any subclass of
        // MySqlIntegerDataType are not claimed by this check.
        return dbObject.getClass().getName().equals(MySqlIntegerDataType.class.getName());
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        if (!(dtoObject instanceof DataType)) {
            return false;
        }
        else {
            return contains(
                    ((DataType) dtoObject).getName(), 
                    new String[] {"tinyint", "smallint", "mediumint", "int", "integer", "bigint"}
            );
        }
    }
    
    /**
     * Each step returns the next free index, and the following step starts from it, so placeholder
     * numbers match param positions and never repeat. Example with no length, unsigned and
     * zerofill set, start 0: text " ${0} ${1}", UNSIGNED at position 0, ZEROFILL at position 1,
     * returns 2.
     */
    protected int doConvert(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        index = convertLength(mySqlDataType, sb, params, index);
        index = convertSigned(mySqlDataType, sb, params, index);
        index = convertZeroFill(mySqlDataType, sb, params, index);
        return index;
    }
    
    private int convertZeroFill(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        // A null zerofill flag is treated as false, so nothing is emitted for it.
        if (((MySqlIntegerDataType) mySqlDataType).isZeroFill() != null && ((MySqlIntegerDataType) mySqlDataType).isZeroFill()) {
            DataTypeParam zerofill = new DataTypeParam();
            zerofill.setDynamicProperties(((MySqlIntegerDataType) mySqlDataType).getZeroFillDynamicProperties());
            zerofill.setName("zerofill");
            zerofill.setPosition(index);
            zerofill.setValue("ZEROFILL");
            params.add(zerofill);
            // The post-increment writes the current index into the placeholder and hands index + 1
            // to the return value.
            sb.append(new StringBuilder(" ${").append(index++).append("}").toString());
        }
        return index;
    }
    
    private int convertSigned(final MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int start) {
        int index = start;
        if (((MySqlIntegerDataType) mySqlDataType).isUnsigned()) {
            DataTypeParam signed = new DataTypeParam();
            signed.setDynamicProperties(((MySqlIntegerDataType) mySqlDataType).getUnsignedDynamicProperties());
            signed.setName("signed");
            signed.setPosition(index);
            signed.setValue("UNSIGNED");
            params.add(signed);
            sb.append(new StringBuilder(" ${").append(index++).append("}").toString());
        }
        return index;
    }
    

    protected void convertUnsigned(final DataType dtoObject, final IMySqlIntegerDataType dataType) {
        // looking for unsigned (signed parameter)
        DataTypeParam signed = getParam(SIGNED, dtoObject.getParams());
        if (signed != null) {
            dataType.setUnsignedDynamicProperties(signed.getDynamicProperties());
            dataType.setUnsigned(new Boolean(true));
        }
        else {
            // The flag is set to false rather than left unset, so after conversion the model
            // always holds a non-null unsigned value.
            dataType.setUnsigned(new Boolean(false));
        }
    }
    
    protected void convertZerofill(final DataType dtoObject, final IMySqlIntegerDataType dataType) {
        // looking for zerofill parameter
        DataTypeParam zerofill = getParam(ZEROFILL, dtoObject.getParams());
        if (zerofill != null) {
            dataType.setZeroFillDynamicProperties(zerofill.getDynamicProperties());
            dataType.setZeroFill(new Boolean(true));
        }
        else {
            dataType.setZeroFill(new Boolean(false));
        }
    }
}
