/*
 * Reads column type names for MySQL 8, where the DATA_TYPE field can arrive either as a String or
 * as raw bytes. The type name geomcollection gets its own MySqlDataType here, and every other name
 * goes through the inherited type handling.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ColumnLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class MySql8ColumnLoader extends MySql57ColumnLoader {

    private static final String DATA_TYPE = "DATA_TYPE";
    private static final String GEOMCOLLECTION = "geomcollection";
    private static final long serialVersionUID = -116043752145716924L;

    @Override
    protected String getTypeName(MetadataDataset argdataSet) {
        // DATA_TYPE result field may be either a String or a byte[]
        Object v = argdataSet.get(DATA_TYPE);
        // Any value that is not a String is cast to byte[] and decoded with the platform default
        // charset.
        if (v instanceof String) {
            return (String) v;
        } else {
            // convert from byte[]
            return new String((byte[]) v);
        }
    }

    @Override
    protected void loadDataType(MySqlColumn argcolumn, MetadataDataset argdataSet) {
        String typeName = getTypeName(argdataSet);
        // geomcollection is handled directly
        if (GEOMCOLLECTION.equals(typeName)) {
            // The match is case sensitive, so a value such as GEOMCOLLECTION or GeomCollection
            // skips this branch and goes to the parent's loadDataType.
            argcolumn.setDataType(new MySqlDataType(typeName));
            return;
        }
        // ensure the original logic
        super.loadDataType(argcolumn, argdataSet);
    }

}
