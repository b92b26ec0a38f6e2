/*
 * Decides whether adding a column applies to a visited object. Only a table without an
 * IPgTypeTable extension qualifies, and supports() returns the result of the most recent visit.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.extensions.IPgTypeTable;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgAddColumnCommandSupportResolver implements IDboCommandSupportResolver, IPgTableVisitor
{

    /**
     * Defaults to false, so calling supports() before any visit reports no support.
     */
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
        supports = table.getExtension(IPgTypeTable.class) == null;
    }

}
