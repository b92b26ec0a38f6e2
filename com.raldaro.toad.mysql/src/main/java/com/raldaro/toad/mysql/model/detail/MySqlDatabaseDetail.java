/*
 * Detail for a MySQL database whose wrapped object is the database container itself. The first
 * loadWrapped call resolves the platform from the connector's database system and version, builds
 * a fresh model, and loads only the container with this database's name. The result is cached in
 * dbContainer until the base class clears it on a reload.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.mysql.model.IMySqlDatabaseDetail;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is implementation wrapped object detail for MySql databases.
 *
 */
public class MySqlDatabaseDetail extends MySqlDetail implements IMySqlDatabaseDetail {
	
	public MySqlDatabaseDetail(Dbo rootDbo) {
		super(rootDbo, DatabaseObjectType.CONTAINER);
	}
	
	@Override
	public IObject loadWrapped() {
		// Loading runs only while the cache is empty; a cached container is returned as it is.
		if (this.dbContainer == null) {
			DbModelMapper mapper = new DbModelMapper(getConnector().getPlatform().getDatabaseSystem(), getConnector().getVersion());
			IPlatform platform = PlatformProvider.getInstance().getPlatform(mapper.getDatabaseSystem(), mapper.getVersion());
			IDbModel model = platform.createDbModel(getConnector());
			ILoaderProvider loaderProvider = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
			DatabaseModelLoader modelLoader = new DatabaseModelLoader(loaderProvider);

			// The loader gets a single object type, CONTAINER, and a name filter that holds only
			// this database's name.
			List<DatabaseObjectType> dbObjects = new ArrayList<>();
			dbObjects.add(DatabaseObjectType.CONTAINER);
			
			Set<String> names = new HashSet<>();
			names.add(getName());
			
			ConcurrentHashMap<DatabaseObjectType, Set<String>> objectNames = new ConcurrentHashMap<>();
			objectNames.put(DatabaseObjectType.CONTAINER, names);
			try {
				modelLoader.load(dbObjects, model, objectNames);
			} catch (ModelLoadException e) {
				Logger.getLogger(getClass()).error(e);
			}
			
			this.dbContainer = model.getContainers().get(getName());
		}
		return dbContainer;
	}
}
