/*
 * Reads the view columns of one schema from the VIEW_COLUMNS query and turns each row into a
 * PostgreColumn with its name, view name, position and comment.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Postgre94ViewColumnLoader extends PostgreContainedDboLoader<IPostgreColumn> {
	
	private static final long serialVersionUID = -2063362094082030426L;
	private final String QUERY_ID = "VIEW_COLUMNS";

	protected String getQueryId() {
		return QUERY_ID;
	}
	@Override
	public void loadObjects(final ContainedDbCollection<IPostgreColumn> collection) throws Exception {
		prepareCollection(collection);
		
		// The parent schema's name is the only query parameter.
		IExecutable command = getFilteredSqlCommand(getQueryId(), collection.getDbModel().getConnector(), "column_name", new Object[]{this.getParent(collection).getName()});

		MetadataDataset dataset = this.fetchMetadata(collection.getDbModel().getConnector(), command, this.getParent(collection).getName());

		while (dataset.next()) {
			IPostgreColumn column = getColumn(dataset, this.getParent(collection));
			
			if (column != null) {
				// Keyed by the column's full name rather than by getKey as the other loaders do.
				collection.put(column.getFullName(), column);
			}
		}
	}
	
	/**
	 * The column's container is the schema, while its view is only recorded by name. Its position
	 * comes from the row's ordinal_position.
	 */
	private final IPostgreColumn getColumn(final MetadataDataset dataset, final IContainer container) {
		String columnName = LoaderHelper.getString(dataset, "column_name");
		// The view's name, by which the view initializer attaches the column to its view; the query
		// reads no data type.
		String tableName = LoaderHelper.getString(dataset, "table_name");
		int position = LoaderHelper.getInt(dataset, "ordinal_position");
		
		String comment = LoaderHelper.getString(dataset, "comment");
		PostgreColumn column = new PostgreColumn(columnName, container, tableName, position);
		column.setComment(comment);
		
		return column;
	}
}
