/*
 * Resolves the live model object behind a PostgreSQL trigger. When the trigger has a target, or an
 * owner found through OwnerableHelper, it builds a container named after the trigger's parent. It
 * loads only triggers into that container, limited to the names of the target's triggers and their
 * parents' containers. A successful load is cached in dbContainer, and the trigger is then looked
 * up by its qualified name. With no target or owner, the superclass lookup is used instead.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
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
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PostgreSqlTriggerDetail extends PostgreSqlDetail {

    public PostgreSqlTriggerDetail(Dbo dbo) {
        super(dbo, DatabaseObjectType.TRIGGER);
    }

    @Override
    public IObject loadWrapped() {
        // The stored Dbo is cast to PgTrigger, so this detail must only wrap PgTrigger objects. An
        // explicit target takes priority over the ownership chain.
        IDbo target = ((PgTrigger) getDbo()).getTarget();
        if (target == null) {
            target = OwnerableHelper.findOwner((IOwnerable) getDbo()).orElse(null);
        }
        if (target != null) {
            // A local copy is used so the field is only set after a load succeeds.
            IContainer dbContainer = this.dbContainer;
            if (dbContainer == null) {
            	
                // The mapper turns the connector's database system and version into the values
                // used to pick the platform that builds the empty model and its loaders.
                DbModelMapper dbModelMapper = new DbModelMapper(getConnector().getPlatform().getDatabaseSystem(), getConnector().getVersion());

                IPlatform platform = PlatformProvider.getInstance().getPlatform(dbModelMapper.getDatabaseSystem(), dbModelMapper.getVersion());
                dbContainer = platform.createDbModel(getConnector()).newContainer(getParent().getName());
                ILoaderProvider loaderProvider = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
                DatabaseModelLoader modelLoader = new DatabaseModelLoader(loaderProvider);
                List<DatabaseObjectType> objectsToLoad = new ArrayList<DatabaseObjectType>();
                objectsToLoad.add(DatabaseObjectType.TRIGGER);
                // The loader receives a map from object type to allowed names. Only the types in
                // objectsToLoad are fetched, and only those whose names appear in this map.
                final ConcurrentHashMap<DatabaseObjectType, Set<String>> selectedNamesAdapter = new ConcurrentHashMap<DatabaseObjectType, Set<String>>();
                final Set<String> containerNames = new HashSet<String>();
                containerNames.add(getParent().getName());
                Set<String> triggerNames = new HashSet<String>();
                // Every trigger on the same target is loaded together, and each one's parent
                // container name is added. For example, two triggers whose parents are "public"
                // and "audit" give container names {parent, "public", "audit"}.
                final Iterable<? extends IDbo> triggers = target.getCollection(ModelType.TRIGGER);
                for (IDbo trigger : triggers) {
                    triggerNames.add(trigger.getName());
                    containerNames.add(trigger.getParent().getName());
                }
                selectedNamesAdapter.put(DatabaseObjectType.TRIGGER, triggerNames);
                selectedNamesAdapter.put(DatabaseObjectType.CONTAINER, containerNames);

                // Only a container that loaded without error is cached, so a failed load is tried
                // again on the next call.
                try {
                    modelLoader.load(objectsToLoad, dbContainer, selectedNamesAdapter);
                    this.dbContainer = dbContainer;
                } catch (ModelLoadException e) {
                    Logger.getLogger(getClass()).error(e);
                }
            }
            // The key joins parent and trigger name with a dot. For parent "public" and trigger
            // "trg_log", the key is "public.trg_log".
            return dbContainer != null ? (IObject) dbContainer.getCollection(type).get(getParentName() + "." + getName()) : null;
        } else {
            return super.loadWrapped();
        }
    }
}
