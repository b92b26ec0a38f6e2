package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.IRepairable;
import com.raldaro.toad.model.ISqlTable;

import java.util.Date;

/**
 * MySQL table combining the queryable, renameable, repairable and collation contracts. It narrows
 * getDetail to a table detail and adds a settable engine type and settable creation and update
 * times. The last DDL time can only be read.
 */
public interface IMySqlTable extends IMySqlQueryable,ISqlTable,IRenameable,IRepairable,ICollateSupport {

    public IMySqlTableDetail getDetail();
    
    public MySqlEngineType getEngineType();
    
    public void setEngineType(MySqlEngineType engineType);
    
    public void setCreateTime(Date date);    
 
    public Date getCreateTime();
 
    public void setUpdateTime(Date date);     
    
    public Date getUpdateTime();
    
    public Date getLastDdlTime();

}
