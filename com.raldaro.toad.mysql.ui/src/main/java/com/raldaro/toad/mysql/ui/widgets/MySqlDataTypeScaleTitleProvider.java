/*
 * Supplies the title of the scale field for a column data type. It uses FS Precision for the
 * fractional-seconds types DateTimeFS, TimeFS and TimestampFS, and defers to the base provider for
 * every other type.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.type.v56.DateTimeFS;
import com.raldaro.toad.mysql.core.type.v56.TimeFS;
import com.raldaro.toad.mysql.core.type.v56.TimestampFS;
import com.raldaro.toad.ui.util.DataTypeScaleTitleProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Mysql-specific implementation of DataTypeScaleTitleProvider. If there is some 
 * MySQL-specific scale, it is redefined here.
 *
 */
class MySqlDataTypeScaleTitleProvider extends DataTypeScaleTitleProvider{

    private final Map<DbDataType, String> mysqlTypeTitles = new HashMap<DbDataType, String>();

    public MySqlDataTypeScaleTitleProvider(DbDataType dataType){
    	super(dataType);
    	// The keys are the types' getInstance objects, so a lookup hits only when getDataType
    	// returns one of them or an object equal to it under the map's hashing.
    	mysqlTypeTitles.put(DateTimeFS.getInstance(), "FS Precision");
    	mysqlTypeTitles.put(TimeFS.getInstance(), "FS Precision");
    	mysqlTypeTitles.put(TimestampFS.getInstance(), "FS Precision");
    }

    @Override
    public String getScaleTitle(){
    	if(mysqlTypeTitles.containsKey(getDataType())){
    		return mysqlTypeTitles.get(getDataType());
    	}
    	return super.getScaleTitle();
	}
}
