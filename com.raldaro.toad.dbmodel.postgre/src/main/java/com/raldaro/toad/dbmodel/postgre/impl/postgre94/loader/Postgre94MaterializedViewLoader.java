/*
 * Loads the materialized views of one parent container into a collection. A filtered metadata
 * query returns one row per view, and each row becomes a PostgreMaterializedView holding its
 * definition, owner, tablespace, populated state, comment and storage parameters. loadObjects
 * drives the read and getView maps a single row. getView gets its object from getModel, so a
 * subclass can supply another model class, but getView casts the result to
 * PostgreMaterializedView, so the replacement must still be one.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.WithData;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.WithData.WithDataEnum;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.materializedview.PostgreMaterializedView;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.Arrays;

public class Postgre94MaterializedViewLoader extends PostgreContainedDboLoader<IPostgreMaterializedView> {

	private final String QUERY_ID = "MATERIALIZED_VIEW_ALL_QUERY_94";
	private static final long serialVersionUID = -2063362094082030426L;	
	
	/**
	 * Prepares the collection first, then runs the query filtered on relname with the parent's
	 * name. Each mapped view is stored under the key getKey derives for it, and rows that map to
	 * null are skipped.
	 */
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreMaterializedView> containedDbCollection) throws CommandExecutionException {
		this.prepareCollection(containedDbCollection);
		
		IExecutable executable = this.getFilteredSqlCommand(this.QUERY_ID, containedDbCollection.getDbModel().getConnector(), 
				"relname", this.getParent(containedDbCollection).getName());
		
		MetadataDataset resultSet = this.fetchMetadata(containedDbCollection.getDbModel().getConnector(), executable, this.getParent(containedDbCollection).getName());
		
		while (resultSet.next()) {
			IPostgreMaterializedView view = this.getView(resultSet, containedDbCollection);
				
			if (view != null) {
				containedDbCollection.put(this.getKey(view, containedDbCollection), view);
			}
		}
	}
	
	private IPostgreMaterializedView getView(MetadataDataset resultSet, ContainedDbCollection<IPostgreMaterializedView> containedDbCollection) {
		String name = LoaderHelper.getString(resultSet, "table_name");
		String definition = LoaderHelper.getString(resultSet, "view_definition");
		
		// Drops a trailing terminator, so a definition of 'SELECT 1;' is stored as 'SELECT 1'.
		if (definition.trim().endsWith(";"))
			definition = definition.substring(0, definition.length() - 1);
		
		PostgreMaterializedView view = (PostgreMaterializedView) this.getModel(name, this.getParent(containedDbCollection), definition);
		
		view.setOwner(LoaderHelper.getString(resultSet, "owner"));
		view.setTablespace(LoaderHelper.getString(resultSet, "tablespace"));
		
		// Any populated value other than 'true', in any letter case, yields WITH_NO_DATA. For
		// example, 'TRUE' gives WITH_DATA, while 'false' or a missing value gives WITH_NO_DATA.
		String withDataString = resultSet.getString("populated");
		boolean withData = (withDataString == null) ? false : 
			withDataString.equalsIgnoreCase("true");
		
		view.setWithData(new WithData(withData ? WithDataEnum.WITH_DATA : WithDataEnum.WITH_NO_DATA));
		view.setComment(LoaderHelper.getString(resultSet, "comment"));
		
		// Each storage parameter arrives as one name=value string. For example, 'fillfactor=70' is
		// added with name 'fillfactor' and value '70'. A null array adds nothing.
		String[] params = resultSet.getStringArray("storage_parameters");
		if (params != null)
			Arrays.stream(params).forEach(o -> {
				String[] nameVal = o.split("=");
				view.addStorageParameter(nameVal[0], nameVal[1]);
			});
		
		return view;
	}
	
	/**
	 * Factory used by getView; overriding it changes the model class created for every row.
	 */
	protected IPostgreMaterializedView getModel(String name, IContainer parent, String definition) {
		return new PostgreMaterializedView(name, parent, definition);
	}
}
