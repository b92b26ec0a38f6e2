/*
 * Holds a database-level privilege entry, adding to the superclass's host and user the name of the
 * database it applies to, fixed at construction.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlDbPrivilegeVisitor;

public class MySqlDbPrivilege extends MySqlPrivilege implements IMySqlDbPrivilege
{
    private final String dbName;

    public MySqlDbPrivilege(IDbo parent, IDbStructDef structure, MySqlPrivilegeList list, String host, String user, String dbName)
    {
        super(parent, structure, list, host, user);

        this.dbName = dbName;
    }

    @Override
    public String getDbName()
    {
        return dbName;
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        // Visitors specific to database privileges take precedence; every other visitor goes to
        // the generic privilege dispatch.
        if(visitor instanceof IMySqlDbPrivilegeVisitor)
        {
            ((IMySqlDbPrivilegeVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }
}
