/*
 * Decides whether adding a check constraint applies to a visited object. A caller runs one visit
 * overload, then reads supports(), which holds the latest visit's outcome.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgAddCheckConstraintCommandSupportResolver implements IDboCommandSupportResolver, IPgTableVisitor,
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
        // A table with zero columns yields false. Foreign tables skip this test and always yield
        // true.
        supports = !table.getColumns().isEmpty();
    }

    @Override
    public void visit(IPgForeignTable table)
    {
        supports = true;
    }
}
