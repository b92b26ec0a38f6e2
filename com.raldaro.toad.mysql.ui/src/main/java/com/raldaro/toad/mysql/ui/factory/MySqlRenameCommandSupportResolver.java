/*
 * Decides whether a rename command is offered for a MySQL schema object by visiting it: each visit
 * method overwrites the shared supports flag, and the caller reads the answer through supports()
 * after dispatching the object to this resolver. The flag keeps the result of the most recent
 * visit and starts as false. Indexes depend on the name and server version, routines on the server
 * major version, and columns on their owner's type, while the other kinds are fixed answers.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.mysql.platform.MySql8Platform;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.mysql.model.IMySqlEvent;
import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.model.visitor.IMySqlEventVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlFunctionVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProcedureVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTriggerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlViewVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

import java.util.Optional;

public class MySqlRenameCommandSupportResolver implements IDboCommandSupportResolver, IMySqlIndexVisitor,
                                                          IMySqlTableVisitor, IMySqlViewVisitor, IMySqlFunctionVisitor,
                                                          IMySqlProcedureVisitor, IMySqlTriggerVisitor,
                                                          IMySqlEventVisitor, IMySqlUserVisitor, IColumnVisitor
{
    /**
     * Name reserved for the primary key index; an index with exactly this name is never offered
     * for rename, whatever the server version.
     */
    protected static final String PRIMARY_INDEX_DEFAULT_NAME = "PRIMARY";

    /**
     * Result slot shared by all visit methods; read it only after a visit, since before any visit
     * it reads false and later it keeps the previous object's answer.
     */
    protected boolean supports = false;

    public boolean supports() {
        return supports;
    }

    /**
     * Fallback for objects with no more specific visit method, so unknown kinds are never
     * renamable.
     */
    @Override
    public void visit(IDbo dbo) {
        supports = false;
    }

    @Override
    public void visit(IMySqlIndex index) {
        if (PRIMARY_INDEX_DEFAULT_NAME.equals(index.getName())) {
            supports = false;
        } else {
            // Index rename needs server 5.7 or later: for example 4.x gives false, 5.6 gives
            // false, 5.7 gives true and any 6+ major gives true without checking the minor.
            Version version = index.getConnector().getVersion();
            if(version.major < 5)
            {
                supports = false;
            }
            else if(version.major > 5)
            {
                supports = true;
            }
            else
            {
                supports = version.minor >= 7;
            }
        }
    }

    @Override
    public void visit(IMySqlUser user) {
        supports = true;
    }

    @Override
    public void visit(IMySqlEvent event) {
        supports = true;
    }

    @Override
    public void visit(IMySqlTrigger trigger) {
        supports = true;
    }

    @Override
    public void visit(IMySqlProcedure procedure) {
        // Renaming is offered only when the connected server's major version is below the major
        // version reported by MySql8Platform; equal or higher majors give false.
        Version version = procedure.getConnector().getVersion();
        Version mySql8Version = MySql8Platform.getInstance().getVersion();
        supports = version.major < mySql8Version.major;
    }

    @Override
    public void visit(IMySqlFunction function) {
        // Same major-version rule as procedures.
        Version version = function.getConnector().getVersion();
        Version mySql8Version = MySql8Platform.getInstance().getVersion();
        supports = version.major < mySql8Version.major;
    }

    @Override
    public void visit(IMySqlView view) {
        supports = false;
    }

    @Override
    public void visit(IMySqlTable table) {
        supports = true;
    }

    @Override
    public void visit(IColumn column) {
        // flatMap with Optional.of acts as a map here; a column with no owner found yields false,
        // and one whose owner is not a table (for example a view column) also yields false.
        supports = OwnerableHelper.findOwner(column).flatMap(o -> Optional.of(o.getType() == ModelType.TABLE)).orElse(false);
    }
}
