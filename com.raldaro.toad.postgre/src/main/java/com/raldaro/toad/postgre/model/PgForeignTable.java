/*
 * Models a PostgreSQL foreign table: the server it reads through, its set of options and the
 * tables it inherits from, on top of the common table model. accept prefers the Pg foreign-table
 * visitor, then the generic foreign-table visitor. getDetail narrows the detail to
 * PgForeignTableDetail, which createDetail builds for this object.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISqlForeignTableVistor;
import com.raldaro.toad.postgre.model.detail.PgForeignTableDetail;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class PgForeignTable extends AbstractPgTable implements IPgForeignTable {
    /**
     * Kept as a set, so adding an option equal to one already present leaves a single entry.
     */
    private final Set<ForeignTableOption> options = new HashSet<>();
    /**
     * May be replaced by null through setInheritsFrom; getInheritsFrom hides that case.
     */
    private List<DbObjectReference> inheritsFrom = new ArrayList<>();
    private String server;

    public PgForeignTable(IDbo parent, IDbStructDef definition, String name, long oid) {
        super(parent, definition, name, ModelType.FOREIGN_TABLE, oid);
    }

    @Override
    public void accept(IDboVisitor visitor) {
    	if(visitor instanceof IPgForeignTableVisitor)
    		((IPgForeignTableVisitor)visitor).visit(this);
    	else if(visitor instanceof ISqlForeignTableVistor)
            ((ISqlForeignTableVistor)visitor).visit(this);
        else
        	super.accept(visitor);
    }

    @Override
    public void setServer(String serverName) {
        server = serverName;
    }

    @Override
    public Optional<String> getServer() {
        // Empty until setServer is called with a non-null name.
        return Optional.ofNullable(server);
    }

    @Override
    public Set<ForeignTableOption> getOptions() {
        // Hands out a copy, so changes made by the caller do not reach this table; addOption is
        // how options get in.
        return new HashSet<>(options);
    }

    @Override
    public void addOption(ForeignTableOption option) {
        options.add(option);
    }

    @Override
    public List<DbObjectReference> getInheritsFrom() {
        // When the field is null, each call returns a new empty list, so anything added to it is
        // lost; otherwise the stored list itself is returned and changes to it stick.
        return inheritsFrom != null ? inheritsFrom : new ArrayList<>();
    }

    public void setInheritsFrom(List<DbObjectReference> parentTableList) {
        inheritsFrom = parentTableList;
    }

    @Override
    public PgForeignTableDetail getDetail() {
        // The cast holds while the detail is the one built by createDetail below.
        return (PgForeignTableDetail) super.getDetail();
    }

    @Override
    protected IDboDetail createDetail() {
        return new PgForeignTableDetail(this);
    }
}
