/*
 * Converts MySQL bit, binary and varbinary column types between the serialization DTO and
 * MySqlBitDataType. convert builds the model type from the DTO name, copies its dynamic properties
 * and reads the length; doConvert writes the length when a model type is turned back into DTO
 * parameters.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlBitDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.List;

public class MySqlBitDataTypeConverter extends MySqlDataTypeConverter {

    @Override
    public IModelClause convert( IDto dtoObject, IContainer container ) throws ConversionException {
        // The container is not needed, so this delegates to the single-argument convert.
        return convert( dtoObject );
    }

    @Override
    public IModelClause convert( IDto dtoObject ) {
        MySqlBitDataType bitDataType = new MySqlBitDataType( ( (DataType)dtoObject ).getName() );
        bitDataType.setDynamicProperties( ( (DataType)dtoObject ).getDynamicProperties() );
        // Only a length is read for these types; no charset or collation is taken from the DTO.
        convertLength( (DataType)dtoObject, bitDataType );
        return bitDataType;
    }

    @Override
    public boolean supports( IModelClause dbObject ) {
        return dbObject.getClass().getName().equals( MySqlBitDataType.class.getName() );
    }

    @Override
    public boolean supports( IDto dtoObject, Version version ) {
        // Any DTO that is not a DataType is rejected before its name is read.
        if( !( dtoObject instanceof DataType ) ) {
            return false;
        }
        // The version is ignored; the match depends on the name and the inherited contains check
        // against these three names.
        return contains( ( (DataType)dtoObject ).getName(), new String[] { "binary", "varbinary", "bit" } );
    }

    @Override
    protected int doConvert( MySqlDataType mySqlDataType, StringBuilder sb, List<DataTypeParam> params, int i ) {
        // Returns the position just past the parameters the length step consumed, so the caller
        // continues reading from there.
        int index = i;
        index = convertLength( mySqlDataType, sb, params, index );
        return index;
    }

}
