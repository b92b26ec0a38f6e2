/*
 * Detail for a MySQL trigger that finds the object the trigger belongs to and loads that object's
 * triggers into one cached container. The target comes from the trigger itself or, failing that,
 * from its owner. Without any target, the lookup falls back to the base class path through
 * WrapperUtil. With a target, the first call builds a container named after the parent from the
 * connector's platform, loads only TRIGGER objects and returns this trigger by name.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.core.OwnerableHelper;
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
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.detail.visitor.IMySqlTriggerDetailVisitor;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is implementation wrapped object detail for MySql TRIGGER.
 *
 */
public class MySqlTriggerDetail extends MySqlDetail {
	
	public MySqlTriggerDetail(Dbo rootDbo) {
		super(rootDbo, DatabaseObjectType.TRIGGER);
	}
	
	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IMySqlTriggerDetailVisitor) {
			((IMySqlTriggerDetailVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	public IObject loadWrapped() {
		// getDbo has to be an IMySqlTrigger, and also an IOwnerable when the target is null, or
		// these casts throw ClassCastException.
		IDbo target = ((IMySqlTrigger) getDbo()).getTarget();
		if (target == null)
			target = OwnerableHelper.findOwner((IOwnerable)getDbo()).orElse(null);
		if (target != null) {
			IContainer container = dbContainer;
			// A cached container skips the whole load and goes straight to the name lookup.
			if (container == null) {
				DbModelMapper mapper = new DbModelMapper(getConnector().getPlatform().getDatabaseSystem(),
						getConnector().getVersion());
				IPlatform platform = PlatformProvider.getInstance().getPlatform(mapper.getDatabaseSystem(),
						mapper.getVersion());
				IDbModel model = platform.createDbModel(getConnector());
				
				container = model.newContainer(getParent().getName());
				
				ILoaderProvider loaderProvider = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
				DatabaseModelLoader modelLoader = new DatabaseModelLoader(loaderProvider);

				List<DatabaseObjectType> dbObjects = new ArrayList<>();
				dbObjects.add(DatabaseObjectType.TRIGGER);
				
				ConcurrentHashMap<DatabaseObjectType, Set<String>> objectNames = new ConcurrentHashMap<>();
				Set<String> names = new HashSet<>();
				names.add(getParent().getName());
				
				// Every trigger of the target goes into the filter, not just this one: with
				// triggers t1 and t2 on the target, TRIGGER gets {t1, t2} and CONTAINER gets the
				// parent name plus each trigger's parent name.
				Set<String> tNames = new HashSet<>();
				for (IDbo trigger : target.getCollection(ModelType.TRIGGER)) {
					tNames.add(trigger.getName());
					names.add(trigger.getParent().getName());
				}
				objectNames.put(DatabaseObjectType.TRIGGER, tNames);
				objectNames.put(DatabaseObjectType.CONTAINER, names);
				
				try {
					modelLoader.load(dbObjects, container, objectNames);
				} catch (ModelLoadException e) {
					Logger.getLogger(getClass()).error(e);
				}
				this.dbContainer = container;
			}
			return container != null ? container.getCollection(type).get(getName()) : null;
		}
		// Reached only when neither the trigger's target nor its owner is known.
		return super.loadWrapped();
	}
}
