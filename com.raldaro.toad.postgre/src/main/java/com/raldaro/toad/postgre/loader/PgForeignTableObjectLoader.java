/*
 * Fills in the details of one foreign table from the PG_FOREIGN_TABLE_OBJECT query, looked up by
 * the table's oid. doReload first checks that the table's root is the model's default database. It
 * then copies schema, server, owner, comment, parent tables and options from each row onto the
 * table. getInheritedTables turns the comma-separated "parents" column into DbObjectReference
 * entries and resolves unqualified names against the table's parent name.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgForeignTable;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class PgForeignTableObjectLoader extends
                                            SqlDbObjectLoader<PgForeignTable>
{
    /**
     * Query id resolved through PgQueryLibrary.query; the query is keyed by the foreign table's
     * oid.
     */
    private static String PG_FOREIGN_TABLE_OBJECT_QID = "PG_FOREIGN_TABLE_OBJECT";

    /**
     * Returns true without querying when the table lies outside the default database; otherwise
     * returns true only if the query gave at least one row.
     */
    @Override
    protected boolean doReload(
                    PgForeignTable foreignTable,
                    IExecutorPool pool,
                    ProgressWatcher watcher)
                    throws InterruptedException
    {
        IDbo parent = foreignTable.getParent();

        PgDatabase defaultDatabase = ((PgModel) parent.getDbModel())
                        .getDefaultDatabase();
        // A null default database counts as no match, so equals is never called on null.
        boolean isDefaultDb = defaultDatabase != null
                        && defaultDatabase.equals(parent.getRoot());

        // Skipping here leaves the table's fields as they were, and the method still reports true.
        if (!isDefaultDb) {
            return true;
        }

        MetadataDataset data =
                        pool.fetchMetadata(
                                        new Executable(PgQueryLibrary
                                                        .query(PG_FOREIGN_TABLE_OBJECT_QID),
                                                        new Object[]
                                                        { foreignTable.getOid() }),
                                        ExecutorOperationPriority.BACKGROUD_LOADING,
                                        watcher);
        // Each row overwrites the scalar fields, so the last row wins, while options are added on
        // top of any already present.
        while (data.next()) {
            watcher.checkProgress();
            foreignTable.setScopeName(data.getString("schema"));
            foreignTable.setServer(data.getString("server"));
            String owner = data.getString("owner");
            foreignTable.setOwnerUserName(owner);
            // A missing comment is stored as an empty string rather than null.
            foreignTable.setComment(data.getString("comment", ""));
            foreignTable.setInheritsFrom(getInheritedTables(foreignTable, data));
            String[] options = data.getStringArray("ftoptions");
            // A null or empty option array adds nothing.
            if (options != null && options.length > 0) {
                // Each option arrives as a single "key=value" string. Only the first "=" separates
                // key from value, and an entry with no "=" throws
                // ArrayIndexOutOfBoundsException.
                Arrays.stream(options).forEach(new Consumer<String>()
                {
                    @Override
                    public void accept(String t)
                    {
                        // Empty entries are skipped before they are split.
                        if (!Str.isEmpty(t)) {
                            String[] values = t.split("=", 2);
                            foreignTable.addOption(new ForeignTableOption(values[0],
                                            values[1]));
                        }
                    }
                });
            }
        }

        return data.getRowCount() > 0;
    }

    /**
     * Builds the inheritance list; when there is no "parents" value it returns an empty list,
     * never null.
     */
    private List<DbObjectReference> getInheritedTables(
                    PgForeignTable foreignTable,
                    MetadataDataset data)
    {
        List<DbObjectReference> inheritedTables =
                        new ArrayList<DbObjectReference>();

        String parents = data.getString("parents");
        if (parents != null) {
            // Splits on commas and drops the spaces around them, so "s1.t1 , t2" gives "s1.t1" and
            // "t2".
            String[] parentTables = parents.split("\\s*,\\s*");

            for (String tableName : parentTables) {
                // The dot is escaped because split takes a regular expression; "s1.t1" gives
                // ["s1", "t1"].
                String[] parts = tableName.split("\\.");

                DbObjectReference reference = null;
                // An unqualified name is taken to live in the foreign table's own schema.
                if (parts.length == 1) {
                    reference = new DbObjectReference(parts[0],
                                    foreignTable.getParentName());
                }
                if (parts.length == 2) {
                    // A qualified name puts the schema first, so "s1.t1" becomes table t1 in
                    // schema s1.
                    reference = new DbObjectReference(parts[1], parts[0]);
                }

                inheritedTables.add(reference);
            }
            return inheritedTables;
        }
        else {
            return inheritedTables;
        }

    }
}
