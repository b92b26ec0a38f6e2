/*
 * Decides whether adding a unique key applies to a visited object. Every IPgTable qualifies
 * without any check of its columns or existing keys, while foreign tables and generic objects do
 * not, and supports() returns the result of the latest visit.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgAddUniqueKeyCommandSupportResolver implements IDboCommandSupportResolver, IPgTableVisitor,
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
        supports = true;
    }

    @Override
    public void visit(IPgForeignTable table)
    {
        supports = false;
    }

}
