/*
 * Decides whether an add-primary-key command applies to the visited object. The flag starts false,
 * and any object that is not a MySQL table keeps it false.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class MySqlAddPrimaryKeyCommandSupportResolver implements IDboCommandSupportResolver, IMySqlTableVisitor {

    public void visit(IDbo dbo) {
        supports = false;
    }

    private boolean supports;

    @Override
    public boolean supports() {
        return supports;
    }

    @Override
    public void visit(IMySqlTable table) {
        // A table qualifies only while it has no primary key yet.
        supports = table.getPrimaryKey() == null;
    }

}
