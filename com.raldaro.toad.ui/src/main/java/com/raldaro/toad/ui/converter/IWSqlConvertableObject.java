/*
 * Convertable object backed by a JDBC ResultSet, with a flag telling whether that result set must
 * be refreshed, and with the sets of parent tables, child tables and referenced objects related to
 * it.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.model.ISqlQueryable;

import java.sql.ResultSet;
import java.util.Set;

public interface IWSqlConvertableObject extends IWConvertableObject {
    public static final int TABLE_SCHEMA= 0;
    public static final int TABLE_NEW_NAME= 2;
    public Set<IWSqlConvertableObject> getChildTables();

    public boolean getNeedUpdateRS();

    public Set<IWSqlConvertableObject> getParentTables();
    public Set<ISqlQueryable> getRefDbos();

    public ResultSet getRs();

    public void setNeedUpdateRS(boolean b);

    public void setRs(ResultSet rs);

    public String getExportName();

}
