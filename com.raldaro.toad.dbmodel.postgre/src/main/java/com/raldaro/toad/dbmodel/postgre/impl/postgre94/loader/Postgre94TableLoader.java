/*
 * Builds the model of each table in one schema from a metadata query. Each result row becomes a
 * PostgreTable with its storage settings. The table then gains an extension for a typed table and
 * one for inheritance, and is stored in the collection under its key. Subclasses change the query
 * through getQueryId. They read extra columns through loadAdditionalProperties, which receives
 * each row's table before it is stored.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTypeTableExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.Array;
import java.sql.SQLException;
import java.util.SortedSet;
import java.util.TreeSet;

public class Postgre94TableLoader extends PostgreContainedDboLoader<IPostgreTable> {

	private static final long serialVersionUID = -8789537969987665664L;
	/**
	 * Compared exactly, case included, with the table_type column; only this value marks a table
	 * temporary.
	 */
	private final String TEMPORARY_TABLE = "LOCAL TEMPORARY";
	private final static String QUERY_ID = "TABLES_94";
	
	@Override
	public void loadObjects(final ContainedDbCollection<IPostgreTable> collection) throws Exception {
		
		prepareCollection(collection);
		
		// The parent schema's name is the only parameter passed to the query.
		IExecutable command = getFilteredSqlCommand(getQueryId(), collection.getDbModel().getConnector(), "c.relname", new Object[]{this.getParent(collection).getName()});
		
		MetadataDataset dataset = this.fetchMetadata(collection.getDbModel().getConnector(), command, this.getParent(collection).getName());
		
		while (dataset.next()) {
			IPostgreTable table = getTable(dataset, collection);
			// Runs while the dataset is still on the current row, so an override can read any
			// column of that row.
			loadAdditionalProperties(table, dataset);
			if (table != null) {
				collection.put(getKey(table, collection), table);
			}
		}
	}

	protected void loadAdditionalProperties(IPostgreTable table, MetadataDataset dataset) {
	}

	protected String getQueryId() {
		return QUERY_ID;
	}
	
	/**
	 * Steps run in this order: base properties first, then the typed-table and inheritance
	 * extensions are added to that same object.
	 */
	protected IPostgreTable getTable(final MetadataDataset dataset, ContainedDbCollection<IPostgreTable> collection) throws SQLException {
		IPostgreTable table = this.buildBasicTable(dataset, collection);

		table = this.buildTypeTable(table, dataset, collection);
		
		table = this.buildInheritedTable(table, dataset, collection);
		
		return table;
	}

	/**
	 * Parents arrive as one comma-separated string, and an unqualified name is taken to be in the
	 * loaded schema. For example, "public.a, b" gives a in schema public at position 0 and b in
	 * the loaded schema at position 1. A null parents column leaves the table without an
	 * inheritance extension.
	 */
	private IPostgreTable buildInheritedTable(IPostgreTable table, MetadataDataset dataset, ContainedDbCollection<IPostgreTable> collection) {
		String parents = LoaderHelper.getString(dataset, "parents");
		if (parents == null) {
			return table;
		}
		
		SortedSet<InheritReference> references = new TreeSet<>(new ArrangeableComparator());
		
		// The counter records the order in which the parents are listed, starting at zero.
		int position = 0;
		for (String fullName : parents.split("\\s*,\\s*")) {
			String[] split = fullName.split("\\.");
			DbObjectReference reference = null;
			if (split.length ==1) {
				reference = new DbObjectReference(split[0], getParent(collection).getName());
			}
			if (split.length ==2) {
				reference = new DbObjectReference(split[1], split[0]);
			}
			InheritReference inheritReference = new InheritReference(reference, position++);
			references.add(inheritReference);
		}

		table.addExtension(new PostgreInheritedTableExtension(references));
		
		return table;
	}

	private IPostgreTable buildBasicTable(MetadataDataset dataset, ContainedDbCollection<IPostgreTable> collection) throws SQLException {
		
		String tableName = LoaderHelper.getString(dataset, "table_name");
		String tableType = LoaderHelper.getString(dataset, "table_type");
		Boolean isUnlogged = LoaderHelper.getBoolean(dataset, "unlogged", "true");
		String tablespace = LoaderHelper.getString(dataset, "tablespace");
		Boolean withOids = LoaderHelper.getBoolean(dataset, "with_oids", "true");
		// Read as a SQL array of "name=value" strings, or null when the table has none.
		Array parameters = (Array) LoaderHelper.get(dataset, "storage_parameters", false);
		String comment = LoaderHelper.getString(dataset, "comment");
		String owner = LoaderHelper.getString(dataset, "owner");
		PostgreTable table = new PostgreTable(tableName, getParent(collection));
		table.setIsUnlogged(isUnlogged);
		table.setIsTemporary(new Boolean(this.TEMPORARY_TABLE.equals(tableType)));
		table.setHasOIDS(withOids);
		table.setTablespace(tablespace);
		table.setOwner(owner);
		table.setComment(comment);
		if (parameters != null) {
			for (String parameter : (String[])parameters.getArray()) {
				// Each entry is split at '=' and only the first two pieces are kept, e.g.
				// "fillfactor=70" stores fillfactor with value 70.
				String[] parParts = parameter.split("=");
				table.addStorageParameter(parParts[0], parParts[1]);
			}
		}
		
		return table;
	}

	private IPostgreTable buildTypeTable(IPostgreTable table, MetadataDataset dataset, ContainedDbCollection<IPostgreTable> collection) {
		String schema = LoaderHelper.getString(dataset, "user_defined_type_schema");
		String name = LoaderHelper.getString(dataset, "user_defined_type_name");
		// Only a row with a type name gets the extension; the schema is passed as read, even if
		// null.
		if (name != null) {
			DbObjectReference typeReference = new DbObjectReference(name, schema);
			table.addExtension(new PostgreTypeTableExtension(typeReference));
		}
		return table;
	}
	
}
