/*
 * Adds SQL-specific options to conversion settings: how schema and table names are chosen,
 * disabling foreign keys and triggers, and whether the target is insert, merge or direct database
 * execution. It also covers imported models and a log file.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.model.type.convertor.IImportConversionProperty;
import com.raldaro.toad.ui.dialogs.IDataProcessingErrorDialogTextAdapter;

import java.util.List;

public interface ISqlConverterProperty extends Cloneable, IImportConversionProperty, IConverterProperty {

    public SqlSetting getSchemaNameSetting();
    public void setSchemaNameSetting(SqlSetting ss);
    public SqlSetting getTableNameSetting();

    public boolean isDisableFK();
    public boolean isDisableTrigger();
    public void setDisableFK(boolean b);
    public void setDisableTrigger(boolean b);
    public void setNeedUpdateRStoAll(boolean b);
    public boolean isRemoveSchema();

    public List<String> getImportedModels();
    public void setImportedModels(List<String> models);
    /**
     * Redeclares clone to return IConverterProperty, so callers get a typed result without a cast.
     */
    public IConverterProperty clone();

    public boolean isToInsert();
    public boolean isToMerge();
    public boolean isToDatabase();

    public void setLogFilePath(String filePath);
    public String getLogFilePath();

	public String getLogFileName();
	
	public IDataProcessingErrorDialogTextAdapter getErrorDialogAdapter ();

    public static enum SqlSetting {
        DEFAULT, NONE, CUSTOM;
    }
}
