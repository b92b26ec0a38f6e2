/*
 * Declares what a MySQL container exposes: its owning model, one typed collection per kind of
 * contained object (tables, functions, procedures, triggers, indexes, columns, views, constraints,
 * events, partitions) and its collation and character set as plain strings. Every object kind
 * except partitions comes back as a DbModelCollection.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;

public interface IMySqlContainer extends IContainer {
    IDbModel getDbModel();

    DbModelCollection<IMySqlTable> getTables();

    DbModelCollection<IMySqlFunction> getFunctions();

    DbModelCollection<IMySqlProcedure> getProcedures();

    DbModelCollection<IMySqlTrigger> getTriggers();

    DbModelCollection<IMySqlIndex> getIndexes();

    DbModelCollection<IMySqlColumn> getColumns();

    DbModelCollection<IMySqlView> getViews();

    DbModelCollection<IMySqlConstraint> getConstraints();

    DbModelCollection<IMySqlEvent> getEvents();

    /**
     * Unlike the other object getters, partitions are typed as a plain DbCollection rather than a
     * DbModelCollection.
     */
    DbCollection<IMySqlPartition> getTablePartitions();

    String getCollation();

    String getCharacterSet();
}
