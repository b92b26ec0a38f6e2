/*
 * Contract for a renameable foreign table that is queried like other Pg relations. It adds a
 * server name, which may be absent, a set of table options, and the list of objects it inherits
 * from.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ISqlForeignTable;
import com.raldaro.toad.postgre.model.detail.PgForeignTableDetail;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * This interface defines the contract for a postgres foreign table.
 */
public interface IPgForeignTable extends ISqlForeignTable, IRenameable, IPgQueryable, IPgObject {
    /**
     * The return type is narrowed, so callers get the foreign-table detail without a cast.
     */
    @Override
    public PgForeignTableDetail getDetail();

    void setServer(String serverName);

    public Optional<String> getServer();

    public Set<ForeignTableOption> getOptions();

    public void addOption(ForeignTableOption option);

	public List<DbObjectReference> getInheritsFrom();
}
