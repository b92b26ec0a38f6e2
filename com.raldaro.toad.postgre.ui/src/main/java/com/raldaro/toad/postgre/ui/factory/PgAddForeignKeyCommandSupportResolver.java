/*
 * Decides whether adding a foreign key applies to a visited object. The visit overload chosen for
 * the object sets a flag that supports() then returns, and generic objects and foreign tables are
 * rejected.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.extensions.IPgTypeTable;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgAddForeignKeyCommandSupportResolver implements IDboCommandSupportResolver, IPgTableVisitor,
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
        // A table carrying an IPgTypeTable extension is rejected, and any other table is accepted.
        supports = table.getExtension(IPgTypeTable.class) == null;
    }

    @Override
    public void visit(IPgForeignTable table)
    {
        supports = false;
    }
}
