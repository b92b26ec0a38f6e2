package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.IRenameable;

/**
 * MySQL index that can be renamed and has an owner. It has setters for uniqueness and index type,
 * and gives access to its structure definition and its MySQL-specific detail.
 */
public interface IMySqlIndex extends IIndex,IRenameable,IOwnerable {    
    
    void setUnique(boolean isUnique);
    
    public void setIndexType(String indexType);
    
    public IDbStructDef getDbStructDef();
    
    public IMySqlIndexDetail getDetail();
}
