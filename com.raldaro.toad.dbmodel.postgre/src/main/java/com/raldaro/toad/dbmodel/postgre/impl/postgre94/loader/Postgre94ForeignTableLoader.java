/*
 * Loads the foreign tables of one container from the FOREIGN_TABLES_94 query, filtered on
 * c.relname. Each row becomes a table in two steps. buildBasicTable reads the name, server, owner,
 * comment and ftoptions entries. buildInheritedTable then attaches an inheritance extension parsed
 * from the comma-separated parents column. The finished table is stored in the collection under
 * getKey.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.foreigntable.PostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;

public class Postgre94ForeignTableLoader extends PostgreContainedDboLoader<IPostgreForeignTable> {
    private static final long serialVersionUID = -8789537969987665664L;

    private static final String QUERY_ID = "FOREIGN_TABLES_94";

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreForeignTable> _objects) throws Exception {
        prepareCollection(_objects);
        IExecutable sql = getFilteredSqlCommand(QUERY_ID, _objects.getDbModel().getConnector(), "c.relname", getParent(_objects).getName());
        MetadataDataset dataset = fetchMetadata(_objects.getDbModel().getConnector(), sql, getParent(_objects).getName());

        while (dataset.next()) {
            IPostgreForeignTable foreignTable = getTable(dataset, _objects);
            if (foreignTable != null) {

                _objects.put(getKey(foreignTable, _objects), foreignTable);
            }
        }
    }

    private IPostgreForeignTable getTable(MetadataDataset _dataset, ContainedDbCollection<IPostgreForeignTable> _objects) throws SQLException {
        // The inheritance step adds its extension to the object the basic step created, so the
        // basic table has to exist first.
        IPostgreForeignTable table = buildBasicTable(_dataset, _objects);
        buildInheritedTable(table, _dataset, _objects);
        return table;
    }

    private IPostgreForeignTable buildInheritedTable(IPostgreForeignTable _table, MetadataDataset _dataset, ContainedDbCollection<IPostgreForeignTable> _objects) {
        String parentsString = LoaderHelper.getString(_dataset, "parents");
        // A table with no parents gets no inheritance extension at all, rather than an empty one.
        if (parentsString == null)
            return _table;
        // Each parent is paired with its position in the list, and the set is ordered by
        // ArrangeableComparator.
        SortedSet<InheritReference> nameSet = new TreeSet<>(new ArrangeableComparator());
        int index = 0;
        // Splits on commas and drops the whitespace around them; e.g. "public.base, child" gives
        // "public.base" and "child".
        for (String arrElement : parentsString.split("\\s*,\\s*")) {
            String[] splittedArr = arrElement.split("\\.");
            DbObjectReference reference = null;
            // An unqualified name takes the container's name as its qualifier, so "child" refers
            // to child in this container. A qualified name such as "public.base" splits into the
            // qualifier public and the name base.
            if (splittedArr.length == 1) {
                reference = new DbObjectReference(splittedArr[0], getParent(_objects).getName());
            }
            if (splittedArr.length == 2) {
                reference = new DbObjectReference(splittedArr[1], splittedArr[0]);
            }
            nameSet.add(new InheritReference(reference, index++));
        }

        _table.addExtension(new PostgreInheritedTableExtension(nameSet));
        return _table;
    }

    private IPostgreForeignTable buildBasicTable(MetadataDataset _dataset, ContainedDbCollection<IPostgreForeignTable> _objects) {
        String name = LoaderHelper.getString(_dataset, "name");
        String server = LoaderHelper.getString(_dataset, "server");
        String[] options = _dataset.getStringArray("ftoptions");
        String owner = LoaderHelper.getString(_dataset, "owner");
        String comment = LoaderHelper.getString(_dataset, "comment");

        PostgreForeignTable foreignTable = new PostgreForeignTable(name, getParent(_objects));

        foreignTable.setOwner(owner);
        foreignTable.setComment(comment);
        // A null or empty option array leaves the table without options, and blank entries are
        // skipped.
        if (options != null && options.length > 0) {
            Arrays.stream(options).forEach(o -> {
                if (!Str.isEmpty(o)) {
                    // The limit of 2 splits only at the first '=', so "query=a=b" gives the key
                    // query and the value "a=b".
                    String[] splittedOption = o.split("=", 2);
                    foreignTable.addOption(new ForeignTableOption(splittedOption[0], splittedOption[1]));
                }
            });
        }
        foreignTable.setServer(server);
        return foreignTable;
    }
}
