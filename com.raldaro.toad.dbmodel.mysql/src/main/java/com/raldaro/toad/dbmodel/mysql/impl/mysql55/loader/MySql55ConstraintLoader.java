/*
 * Builds the constraint objects of one container from several metadata queries and fills a
 * contained collection with them. Two column queries are read first into maps keyed
 * "table.constraint": one holds each constraint's own columns and the other its referenced
 * columns. The main constraint query then turns each row into a primary key, foreign key or unique
 * constraint, taking its column lists from those maps. A last query adds the match option and the
 * update and delete rules to foreign keys that are already in the collection.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlUniqueConstraint;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.IExecutable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MySql55ConstraintLoader extends MySqlContainedDboLoader<IMySqlConstraint>
{
    private static final long serialVersionUID = -695287910444460154L;
    /**
     * Id of the main query, whose rows carry TABLE_NAME, CONSTRAINT_NAME and CONSTRAINT_TYPE, plus
     * the referenced schema and table for foreign keys.
     */
    private final String QUERY_ID = "CONSTRAINTS_55";
    /**
     * Id of the foreign key rule query, read only after every constraint from the main query has
     * been stored.
     */
    private final String REF_QUERY_ID = "CONSTRAINTS_REF_55";
    private final String COLS_QUERY_ID = "CONSTRAINT_COLUMNS_55";

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlConstraint> theDboCollection) throws CommandExecutionException
    {
        prepareCollection(theDboCollection);

        // Both column maps must exist before the main loop, because getModel takes each
        // constraint's column lists from them while it builds the constraint.
        Map<String, List<ComparableStringListItem>> cols = getColumns(theDboCollection);
        Map<String, List<ComparableStringListItem>> refCols = getRefColumns(theDboCollection);

        // Constraint rows are fetched filtered on the constraint name expression, and the parent
        // container's name is passed along with it.
        IExecutable q = getFilteredSqlCommand(QUERY_ID, theDboCollection.getDbModel().getConnector(),
            "c.`CONSTRAINT_NAME`", //$NON-NLS-1$
            getParent(theDboCollection).getName());
        MetadataDataset ds = fetchMetadata(theDboCollection.getDbModel().getConnector(), q);
        while (ds.next())
        {
            String tableName = LoaderHelper.getString(ds, "TABLE_NAME");
            IMySqlConstraint obj = getModel(LoaderHelper.getString(ds, "CONSTRAINT_NAME"), ds, tableName,
                getParent(theDboCollection), cols, refCols);
            theDboCollection.put(getKey(obj, theDboCollection), obj);
        }

        // foreign keys: load match option and update/delete rules
        q = getFilteredSqlCommand(REF_QUERY_ID, theDboCollection.getDbModel().getConnector(),
            "r.`CONSTRAINT_NAME`", //$NON-NLS-1$
            getParent(theDboCollection).getName());
        ds = fetchMetadata(theDboCollection.getDbModel().getConnector(), q);
        // This loop runs after the first one because it only updates constraints already stored. A
        // row whose key finds nothing, or finds something other than a foreign key, is skipped.
        while (ds.next())
        {
            String tableName = LoaderHelper.getString(ds, "TABLE_NAME");
            String constraintName = LoaderHelper.getString(ds, "CONSTRAINT_NAME");
            // The key is the table name, a dot and the constraint name, for example
            // orders.fk_cust, which is the same form used by the column maps.
            IMySqlConstraint constraint = theDboCollection.get(tableName + "." + constraintName); //$NON-NLS-1$
            if (constraint instanceof MySqlForeignKeyConstraint)
            {
                ((MySqlForeignKeyConstraint)constraint).setMatchOption(LoaderHelper.getString(ds, "MATCH_OPTION"));

                // Both rules pass through convertNoAction, so a reported NO ACTION is stored as
                // RESTRICT, while values such as CASCADE or SET NULL stay unchanged.
                String updateRule = LoaderHelper.getString(ds, "UPDATE_RULE");
                String deleteRule = LoaderHelper.getString(ds, "DELETE_RULE");

                ((MySqlForeignKeyConstraint)constraint).setUpdateRule(convertNoAction(updateRule));
                ((MySqlForeignKeyConstraint)constraint).setDeleteRule(convertNoAction(deleteRule));
            }
        }
    }

    /**
     * Mysql returns no action as default value, but restrict is default
     */
    private String convertNoAction(String rule)
    {
        // The match ignores case, so "no action" also becomes RESTRICT. Any other text is returned
        // as given.
        if (rule.equalsIgnoreCase("NO ACTION"))
        {
            return new String("RESTRICT");
        }

        return rule;
    }

    /**
     * Chooses the constraint class from the upper-cased CONSTRAINT_TYPE of the current row. Any
     * type other than PRIMARY KEY, FOREIGN KEY or UNIQUE leaves the result null. Column lists are
     * looked up by the "table.constraint" key, and a list is null when the column query returned
     * no row for that key.
     */
    private final IMySqlConstraint getModel(String constraintName, MetadataDataset ds, String tableName,
        IContainer theObject4Container, Map<String, List<ComparableStringListItem>> cols,
        Map<String, List<ComparableStringListItem>> refCols)
    {
        IMySqlConstraint constraint = null;
        String cType = ds.getString("CONSTRAINT_TYPE").toUpperCase(); //$NON-NLS-1$
        if ("PRIMARY KEY".equals(cType)) //$NON-NLS-1$
        {
            constraint = new MySqlPrimaryKeyConstraint(constraintName, theObject4Container, tableName,
                cols.get(tableName + "." + constraintName)); //$NON-NLS-1$
        }
        else if ("FOREIGN KEY".equals(cType)) //$NON-NLS-1$
        {
            constraint = new MySqlForeignKeyConstraint(constraintName, theObject4Container, tableName, cols
                .get(tableName + "." + constraintName), refCols.get(tableName + "." + constraintName)); //$NON-NLS-1$
            // The referenced schema is stored as empty when it equals the container's own name.
            // For example, container shop referencing shop gives "", while container shop
            // referencing crm gives crm.
            String tableSchema = LoaderHelper.getString(ds, "REFERENCED_TABLE_SCHEMA"); //$NON-NLS-1$
            ((MySqlForeignKeyConstraint)constraint).setRefTableSchema(theObject4Container.getName().equals(tableSchema)
                ? "" : tableSchema); //$NON-NLS-1$
            ((MySqlForeignKeyConstraint)constraint).setRefTableName(LoaderHelper.getString(ds, "REFERENCED_TABLE_NAME"));
        }
        else if ("UNIQUE".equals(cType)) //$NON-NLS-1$
        {
            constraint = new MySqlUniqueConstraint(constraintName, theObject4Container, tableName, cols.get(tableName + "."
                + constraintName));
        }
        return constraint;
    }

    /**
     * Groups the column rows into lists keyed "table.constraint". The LinkedHashMap keeps keys in
     * first-seen order, and each list keeps row order, so rows with columns id and code for
     * orders.uq_code give [id, code].
     */
    private Map<String, List<ComparableStringListItem>> getColumns(ContainedDbCollection<IMySqlConstraint> theDboCollection)
        throws CommandExecutionException
    {
        IExecutable q = null;
        MetadataDataset ds = null;
        q = getFilteredSqlCommand("CONSTRAINT_COLUMNS_55", theDboCollection.getDbModel().getConnector(),
            "k.`CONSTRAINT_NAME`", getParent(theDboCollection).getName()); //$NON-NLS-1$
        ds = fetchMetadata(theDboCollection.getDbModel().getConnector(), q);

        Map<String, List<ComparableStringListItem>> cols = new LinkedHashMap<String, List<ComparableStringListItem>>();
        while (ds.next())
        {
            String tableName = LoaderHelper.getString(ds, "TABLE_NAME");
            String constraintName = LoaderHelper.getString(ds, "CONSTRAINT_NAME");
            String colName = LoaderHelper.getString(ds, "COLUMN_NAME");
            ComparableStringListItem column = new ComparableStringListItem(colName);

            String key = tableName + "." + constraintName;
            // A key's list is created on its first row and appended to on later rows.
            if (cols.get(key) == null)
            {
                cols.put(key, new ArrayList<ComparableStringListItem>());
            }

            cols.get(key).add(column);
        }
        return cols;
    }

    /**
     * Runs the same column query as getColumns but groups the REFERENCED_COLUMN_NAME values
     * instead. These give the target column lists that each MySqlForeignKeyConstraint receives
     * next to its own columns.
     */
    private Map<String, List<ComparableStringListItem>> getRefColumns(ContainedDbCollection<IMySqlConstraint> theDboCollection)
        throws CommandExecutionException
    {
        IExecutable q = null;
        MetadataDataset ds = null;
        q = getFilteredSqlCommand("CONSTRAINT_COLUMNS_55", theDboCollection.getDbModel().getConnector(),
            "k.`CONSTRAINT_NAME`", getParent(theDboCollection).getName()); //$NON-NLS-1$
        ds = fetchMetadata(theDboCollection.getDbModel().getConnector(), q);

        Map<String, List<ComparableStringListItem>> refCols = new LinkedHashMap<String, List<ComparableStringListItem>>();
        while (ds.next())
        {
            String tableName = LoaderHelper.getString(ds, "TABLE_NAME");
            String constraintName = LoaderHelper.getString(ds, "CONSTRAINT_NAME");
            String refColName = LoaderHelper.getString(ds, "REFERENCED_COLUMN_NAME");
            ComparableStringListItem refColumn = new ComparableStringListItem(refColName);

            String key = tableName + "." + constraintName;
            if (refCols.get(key) == null)
            {
                refCols.put(key, new ArrayList<ComparableStringListItem>());
            }

            refCols.get(key).add(refColumn);
        }
        return refCols;
    }
}
