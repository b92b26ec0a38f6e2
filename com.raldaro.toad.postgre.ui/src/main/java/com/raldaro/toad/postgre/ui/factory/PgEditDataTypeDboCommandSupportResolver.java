/*
 * Decides whether editing a data type is offered for an object: the latest visit sets a flag that
 * supports() reports, true only for a PostgreSQL column whose owning table carries no type-table
 * extension.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.extensions.IPgTypeTable;
import com.raldaro.toad.postgre.model.visitor.IPgColumnVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgEditDataTypeDboCommandSupportResolver implements IDboCommandSupportResolver, IPgColumnVisitor {

    private boolean supports;

    public PgEditDataTypeDboCommandSupportResolver() {
    }

    @Override
    public void visit(IDbo dbo) {
        this.supports = false;
    }

    @Override
    public boolean supports() {
        return this.supports;
    }

    @Override
    public void visit(IPgColumn column) {
        // Starts from true, so a column with no owner, or whose owner is not an IPgTable, stays
        // editable; instanceof is false for the null that orElse returns.
        this.supports = true;

        IDbo tableDbo = OwnerableHelper.findOwner(column).orElse(null);
        if (tableDbo instanceof IPgTable) {
            IPgTable table = (IPgTable) tableDbo;
            IPgTypeTable typeTable = (IPgTypeTable) table.getExtension(IPgTypeTable.class);
            if (typeTable != null)
                this.supports = false;
        }
    }

}
