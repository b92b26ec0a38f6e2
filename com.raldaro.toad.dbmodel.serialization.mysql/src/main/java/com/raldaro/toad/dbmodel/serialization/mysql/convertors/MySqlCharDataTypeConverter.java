/*
 * Converts MySQL char and varchar column types between the serialization DTO and
 * MySqlCharDataType. It extends the text converter: convert reads charset and collation and then
 * the length from the DTO, and doConvert writes the length before handing on to the text
 * converter's doConvert.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.List;

public class MySqlCharDataTypeConverter extends MySqlTextDataTypeConverter {

    @Override
    public IModelClause convert( IDto dtoObject, IContainer container ) throws ConversionException {
        // Ignores the container and delegates to the single-argument convert.
        return convert( dtoObject );
    }

    @Override
    public IModelClause convert( IDto dtoObject ) {
        MySqlCharDataType charDataType = new MySqlCharDataType( ( (DataType)dtoObject ).getName() );
        charDataType.setDynamicProperties( ( (DataType)dtoObject ).getDynamicProperties() );
        // Charset and collation are copied before the length, matching the order the model fields
        // are filled.
        convertCharsetAndCollation( (DataType)dtoObject, charDataType );
        convertLength( (DataType)dtoObject, charDataType );
        return charDataType;
    }

    @Override
    public boolean supports( IModelClause dbObject ) {
        return dbObject.getClass().getName().equals( MySqlCharDataType.class.getName() );
    }

    @Override
    public boolean supports( IDto dtoObject, Version version ) {
        // Non-DataType DTOs are rejected before the cast below.
        if( !( dtoObject instanceof DataType ) ) {
            return false;
        }
        // The version plays no part; a DataType is accepted when the inherited contains check
        // finds its name among "char" and "varchar".
        return contains( ( (DataType)dtoObject ).getName(), new String[] { "char", "varchar" } );
    }

    @Override
    protected int doConvert( MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int i ) {
        int index = i;
        // The length is handled first and its returned index is passed to the superclass step, so
        // the text converter's parameters follow the length; swapping the two calls would change
        // the parameter order.
        index = convertLength( mySqlDataType, sb, params, index );
        index = super.doConvert( mySqlDataType, sb, params, index );
        return index;
    }

}
