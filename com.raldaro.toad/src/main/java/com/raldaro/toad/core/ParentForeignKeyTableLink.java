/*
 * Turns a table into a model object that copies the table's parent, structure definition, name and
 * type, and keeps the table for later retrieval. The constructor casts the table to Dbo, so only
 * Dbo-based tables can be wrapped.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IParentForeignKeyTableLink;
import com.raldaro.toad.model.ISqlTable;

public class ParentForeignKeyTableLink extends Dbo implements IParentForeignKeyTableLink {
    private final ISqlTable parentTable;

    public ParentForeignKeyTableLink(ISqlTable parentTable) {
        super(parentTable.getParent(), ((Dbo) parentTable).getDbStructDef(), parentTable.getName(), parentTable.getType());
        this.parentTable = parentTable;
    }

    @Override
    public ISqlTable getParentTable() {
        return parentTable;
    }
}
