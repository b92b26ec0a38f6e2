/*
 * Wraps a child table as a Dbo that copies the table's parent, structure definition, name and
 * type, and it keeps the table itself so getChildTable can return it.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IChildForeignKeyTableLink;
import com.raldaro.toad.model.ISqlQueryable;

public class ChildForeignKeyTableLink extends Dbo implements IChildForeignKeyTableLink
{
    private final ISqlQueryable childTable;

    public ChildForeignKeyTableLink(ISqlQueryable childTable)
    {
        // The cast requires the child table to be a Dbo, and any other implementation fails with
        // ClassCastException.
        super(childTable.getParent(), ((Dbo) childTable).getDbStructDef(), childTable.getName(), childTable.getType());
        this.childTable = childTable;
    }

    @Override
    public ISqlQueryable getChildTable()
    {
        return childTable;
    }
}
