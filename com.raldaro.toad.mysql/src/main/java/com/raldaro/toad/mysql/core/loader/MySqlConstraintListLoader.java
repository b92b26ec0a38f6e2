/*
 * Lists the constraints of the collection's parent object, always building fresh objects. It first
 * buffers the foreign-key rows fetched for the parent's own name. It then creates a
 * MySqlForeignKey or a MySqlConstraint for each main row, depending on the row's type, and puts it
 * into the collection. Unlike the detail loader, it does no lookup of existing constraints and
 * skips no foreign keys.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.MySqlConstraint;
import com.raldaro.toad.mysql.model.MySqlForeignKey;
import com.raldaro.toad.mysql.model.MySqlForeignKeyInfo;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.List;

public class MySqlConstraintListLoader extends ManagedSqlDboListLoader<IMySqlConstraint> {
    private static final String MYSQL_CONSTRAINT_LIST_QID = "MYSQL_CONSTRAINT_LIST";
    private static final String FOREIGN_CONSTRAINTS_QID = "MYSQL_FOREIGN_KEYS_DETAILS";

    @Override
    public void loadFromMetadataDataset(IDboCollection<IMySqlConstraint> collection, MetadataDataset dataset,
            ProgressWatcher progressWatcher) throws InterruptedException {
        IDbo dbo = collection.getParent();

        // This query is bound to the parent's own name, whereas the detail loader binds it to the
        // parent's parent.
        MetadataDataset mysqlForeignKeysDataset = dbo.getConnector().getExecutorPool()
                .fetchMetadata(
                        new Executable(MySqlQueryLibrary.query(FOREIGN_CONSTRAINTS_QID),
                                new Object[] { dbo.getName() }),
                        progressWatcher);

        // The buffer must be complete before the main loop, because every foreign key built there
        // receives the whole list.
        List<MySqlForeignKeyInfo> foreignKeys = new ArrayList<MySqlForeignKeyInfo>();
        while (mysqlForeignKeysDataset.next()) {
            progressWatcher.checkProgress();
            foreignKeys.add(new MySqlForeignKeyInfo(mysqlForeignKeysDataset));
        }
        while (dataset.next()) {
            progressWatcher.checkProgress();
            // Columns are read by position: 0 is the constraint name, 1 the table name and 2 the
            // type, in the order the list query returns them.
            String constraintType = dataset.getString(2);

            ConstraintType type = null;
            if (constraintType != null) {
                // replaceAll swaps every space for an underscore, so "PRIMARY KEY" becomes
                // PRIMARY_KEY. An unknown value makes valueOf throw IllegalArgumentException.
                type = ConstraintType.valueOf(constraintType.replaceAll(" ", "_"));
            } else {
                type = ConstraintType.UNKNOWN;
            }

            IMySqlConstraint dbObject = null;
            // Foreign keys are built without initMember and without the empty-relations check, so
            // every row ends up in the collection.
            if (ConstraintType.FOREIGN_KEY == type) {
                dbObject = new MySqlForeignKey(dbo, collection.getDbStructDef(), dataset.getString(0),
                        dataset.getString(1),
                        foreignKeys);
            } else {
                dbObject = new MySqlConstraint(dbo, collection.getDbStructDef(), dataset.getString(0),
                        dataset.getString(1));
            }
            dbObject.setType(type);

            collection.put(dbObject);
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlConstraint> collection, IExecutorPool executor,
            ProgressWatcher progressWatcher) throws InterruptedException {
        IDbo dbo = collection.getParent();
        // The list query is bound only to the parent's name and runs at background priority.
        return executor.fetchMetadata(
                new Executable(MySqlQueryLibrary.query(MYSQL_CONSTRAINT_LIST_QID), new Object[] { dbo.getName() }),
                ExecutorOperationPriority.BACKGROUD_LOADING,
                progressWatcher);
    }

}
