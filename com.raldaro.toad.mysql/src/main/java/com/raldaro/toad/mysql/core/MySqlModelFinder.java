/*
 * Finds MySQL model objects for a model definition by extending the generic finder with MySQL
 * rules. A root search tries the database, user and server types in the order the definition lists
 * them and returns the first hit. If none of these finds anything, it falls back to the parent's
 * root search. A database search for information_schema goes straight to the connector. Objects
 * searched from inside that database are looked up with upper-cased names.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.search.ModelFinder;
import com.raldaro.toad.mysql.model.MySqlDatabase;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Optional;

public class MySqlModelFinder extends ModelFinder
{
	private static final String INFORMATION_SCHEMA_NAME = "information_schema";
	
	public MySqlModelFinder(IConnector connector, ActiveContainerService service)
	{
		super(connector, service);
	}
	
	@Override
	protected Optional<IDbo> internalSearchInRoot(ModelDefinition modelDefinition,
												  boolean withChildrenHint,
												  ProgressWatcher watcher)
			throws InterruptedException
	{
		for (ModelType modelType : modelDefinition.getModelTypes())
		{
			watcher.checkProgress();

			switch (modelType)
			{
				case DATABASE:
				case USER:
				case SERVER:
					// Passing null as startFrom works here only because the DATABASE, USER and
					// SERVER branches of internalSearch never read it.
					Optional<IDbo> dbo = internalSearch(modelDefinition, modelType, null, withChildrenHint, watcher);
					if (dbo.isPresent())
						return dbo;
					break;
			}
		}
		
		return super.internalSearchInRoot(modelDefinition, withChildrenHint, watcher);
	}

	@Override
	protected Optional<IDbo> internalSearch(ModelDefinition modelDefinition,
									   ModelType modelType,
									   Optional<IDbo> startFrom,
									   boolean withChildrenHint,
									   ProgressWatcher watcher)
			throws InterruptedException
	{
		switch (modelType)
		{
			case DATABASE:
				// The match ignores case, so "INFORMATION_SCHEMA" also resolves to the connector's
				// container, and a null container gives an empty result.
				if (modelDefinition.getName().equalsIgnoreCase(INFORMATION_SCHEMA_NAME))
					return Optional.ofNullable(connector.getContainer(INFORMATION_SCHEMA_NAME));
				else
					return internalSearchInContainers(modelDefinition, watcher);

			case USER:
			case SERVER:
				return internalModelSearch(modelDefinition, withChildrenHint, modelType, watcher);

			default:
				// When the start point is the information_schema database, the definition is
				// copied with an upper-cased name, so "tables" becomes "TABLES". Any other start
				// point, or none, keeps the name as given.
				if (startFrom.filter(dbo -> dbo instanceof MySqlDatabase && INFORMATION_SCHEMA_NAME.equalsIgnoreCase(dbo.getName())).isPresent())
					return super.internalSearch(modelDefinition.copy(modelDefinition.getName().toUpperCase()), modelType, startFrom, withChildrenHint, watcher);
				else
					return super.internalSearch(modelDefinition, modelType, startFrom, withChildrenHint, watcher);
		}
	}
}
