/*
 * Returns a caller-supplied database model or container unchanged, or else builds a fresh one
 * holding just one named object. Both methods map the object's connector to a platform, create a
 * new model and loader from it, and pass the loader two things: a one-type load list and a map
 * from object type to the names to fetch. getContainer loads into a new container named after the
 * object's parent, while getDbModel loads into the whole model. Nothing is kept between calls.
 */
package com.raldaro.toad.compare.util;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRoutine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WrapperUtil {
	
	/**
	 * A non-null dbModel is returned at once, so dbo and objectType are not read in that case.
	 */
	public static IContainer getContainer(IDboDetail dbo, DatabaseObjectType objectType, IContainer dbModel) throws ModelLoadException {
    	if (dbModel != null) {
    		return dbModel;
    	} else {
    		// The mapper turns the connector's database system and version into the values
    		// PlatformProvider looks up. The platform it yields decides both the model created and
    		// the loaders used.
    		DbModelMapper dbModelMapper = new DbModelMapper(
    				dbo.getConnector().getPlatform().getDatabaseSystem(), dbo.getConnector().getVersion());
    		IPlatform platform = PlatformProvider.getInstance()
    				.getPlatform(dbModelMapper.getDatabaseSystem(),dbModelMapper.getVersion());
    		IDbModel newDbModel = platform.createDbModel(dbo.getConnector());
    		ILoaderProvider loaderProvider = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
    		DatabaseModelLoader databaseModelLoader = new DatabaseModelLoader(loaderProvider);
    		IContainer container = newDbModel.newContainer(dbo.getParent().getName());
    		List<DatabaseObjectType> dboTypesToLoad = new ArrayList<DatabaseObjectType>();
    		dboTypesToLoad.add(objectType);
			// For a table ORDERS whose parent is SALES, the map holds CONTAINER -> {SALES} and
			// objectType -> {ORDERS}. Only objectType is in the load list.
			ConcurrentHashMap<DatabaseObjectType, Set<String>> dboSet = new ConcurrentHashMap<DatabaseObjectType, Set<String>>();
			Set<String> containerSet = new HashSet<String>();
			containerSet.add(dbo.getParent().getName());
			dboSet.put(DatabaseObjectType.CONTAINER, containerSet);
			Set<String> objectSet = new HashSet<String>();
			// Routines are loaded by the routine's own name
			String objectName = dbo.getName();
			if (dbo.getDbo() instanceof IRoutine) {
				objectName = ((IRoutine) dbo.getDbo()).getName();
			}
			objectSet.add(objectName);
			dboSet.put(objectType, objectSet);
			// The load fills the container passed in, and that container is what the caller gets
			// back, not newDbModel.
			databaseModelLoader.load(dboTypesToLoad, container, dboSet);
	    	return container;
    	}
	}

	public static IDbModel getDbModel(IDboDetail dbo, DatabaseObjectType objectType, IDbModel dbModel) throws ModelLoadException {
		if (dbModel != null) {
    		return dbModel;
    	} else {
    		DbModelMapper dbModelMapper = new DbModelMapper(
    				dbo.getConnector().getPlatform().getDatabaseSystem(), dbo.getConnector().getVersion());
    		IPlatform platform = PlatformProvider.getInstance()
    				.getPlatform(dbModelMapper.getDatabaseSystem(),dbModelMapper.getVersion());
    		IDbModel newDbModel = platform.createDbModel(dbo.getConnector());
    		ILoaderProvider loaderProvider = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
    		DatabaseModelLoader databaseModelLoader = new DatabaseModelLoader(loaderProvider);
			// Unlike getContainer, there is no CONTAINER entry here, and dbo's own name is used
			// even when its object is a routine.
			ConcurrentHashMap<DatabaseObjectType, Set<String>> dboSet = new ConcurrentHashMap<DatabaseObjectType, Set<String>>();
			Set<String> objectSet = new HashSet<String>();
			objectSet.add(dbo.getName());
			dboSet.put(objectType, objectSet);
			List<DatabaseObjectType> dboTypesToLoad = new ArrayList<DatabaseObjectType>();
			dboTypesToLoad.add(objectType);
			// The target is the whole model rather than a container inside it.
			databaseModelLoader.load(dboTypesToLoad, newDbModel, dboSet);
	    	return newDbModel;
    	}
	}
}
