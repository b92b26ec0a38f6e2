/*
 * Models a view as a procedural SQL object that is owned and queryable, with temporary, security
 * barrier and recursive flags, a check option, and columns changed through addColumn and
 * removeColumn. The flag getters return boxed Boolean objects, so a caller should check for null
 * before unboxing.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.view;

import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreQueryable;

public interface IPostgreView extends IProceduralSqlObject, IOwned, IPostgreQueryable
{
    Boolean isTemporary();
    
    Boolean hasSecurityBarrier();
    
    Boolean isRecursive();
    
    CheckOption getCheckOption();

    void addColumn(IPostgreColumn column);

    void removeColumn(IPostgreColumn column);
}
