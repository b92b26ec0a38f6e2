/*
 * Loads every view of one schema from the VIEW_ALL_QUERY_94 query. Each row becomes a PostgreView
 * with its definition, owner, temporary flag, options and comment, and is stored under its key.
 * Subclasses can return another view type through getModel.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.CheckOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.view.PostgreView;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Postgre94ViewLoader extends PostgreContainedDboLoader<IPostgreView> {

	private static final long serialVersionUID = -2063362094082030426L;
	
	@Override
	public void loadObjects(final ContainedDbCollection<IPostgreView> collection) throws CommandExecutionException {
		
		prepareCollection(collection);
		
		IExecutable command = getFilteredSqlCommand("VIEW_ALL_QUERY_94", collection.getDbModel().getConnector(), "relname", new Object[]{this.getParent(collection).getName()});

		MetadataDataset dataset = this.fetchMetadata(collection.getDbModel().getConnector(), command, this.getParent(collection).getName());
		
		while (dataset.next()) {
			IPostgreView view = getView(dataset, collection);
			if (view != null) {
				collection.put(getKey(view, collection), view);
			}
		}
	}
	
	private IPostgreView getView(final MetadataDataset dataset, ContainedDbCollection<IPostgreView> collection) {
		String viewName = LoaderHelper.getString(dataset, "table_name");
		String viewDefinition = LoaderHelper.getString(dataset, "view_definition");
		// A null definition is replaced by a placeholder comment, so the steps below and the view
		// always get a string.
		if (viewDefinition == null) {
			viewDefinition = "/* Unable to load view definition */";
		}
		// When the trimmed text ends with ';', the last character of the untrimmed text is cut
		// off.
		if (viewDefinition.trim().endsWith(";")) {
			viewDefinition = viewDefinition.substring(0, viewDefinition.length() - 1);
		}
		String owner = LoaderHelper.getString(dataset, "owner");
		
		PostgreView view = (PostgreView)getModel(viewName, this.getParent(collection), viewDefinition);

		view.setOwner(owner);
		// Only a persistence value of "t", in either case, marks the view temporary.
		view.setTemporary(new Boolean(dataset.getString("persistence").equalsIgnoreCase("t")));
		loadOptions(view,dataset.getStringArray("options"));
		view.setComment(LoaderHelper.getString(dataset, "comment"));
		
		return view;
	}
	/**
	 * Options must match exactly, e.g. "security_barrier=true" or "security_barrier=on". Any other
	 * option or spelling is ignored and leaves the view's default.
	 */
	private void loadOptions( PostgreView view, String[] options) {
		// Options are applied in array order, so a later check_option replaces an earlier one.
		for (String option: options) {
		switch (option) {
			case "security_barrier=true":
			case "security_barrier=on":
				view.setSecurityBarrier (new Boolean(true));
				break;
			case "check_option=local":
				view.setCheckOption((new CheckOption(CheckOption.CheckOptionEnum.LOCAL)));
				break;
			case "check_option=cascaded":
				view.setCheckOption((new CheckOption(CheckOption.CheckOptionEnum.CASCADED)));
				break;
		default:
			break;
		}
		}
		
	}
	/**
	 * Factory hook; getView casts its result to PostgreView, so an override must return that class
	 * or a subclass of it.
	 */
	protected IPostgreView getModel(String viewName, IContainer parent, String viewDefinition) {
		return new PostgreView(viewName, parent, viewDefinition);
	}

}
