/*
 * Decides whether adding a primary key applies to a visited object, storing the answer of the last
 * visit for supports() to return. Foreign tables and generic objects never qualify.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgAddPrimaryKeyCommandSupportResolver implements IDboCommandSupportResolver, IPgTableVisitor,
        IPgForeignTableVisitor
{

    private boolean supports;

    @Override
    public void visit(IDbo dbo)
    {
        supports = false;
    }

    @Override
    public boolean supports()
    {
        return supports;
    }

    @Override
    public void visit(IPgTable table)
    {

        // Both conditions must hold, so a table that already has a primary key, or that has no
        // columns, yields false.
        supports = (table.getPrimaryKey() == null && !table.getColumns().isEmpty());
    }

    @Override
    public void visit(IPgForeignTable table)
    {
        supports = false;
    }
}
