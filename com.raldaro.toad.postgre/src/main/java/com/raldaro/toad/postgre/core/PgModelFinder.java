/*
 * Resolves model-definition lookups for PostgreSQL by routing each model type to its own search
 * strategy. Root searches first try databases and schemas with no parent. The remaining types are
 * then retried, first in the default containers (the current containers plus pg_catalog) and then
 * under the current container. Constraints fall back to a default search when the inherited one
 * finds nothing. Indexes whose parent is a schema skip the inherited search. The connector and the
 * container service are fields of the superclass.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.search.ModelFinder;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class PgModelFinder extends ModelFinder {

    private static final String PG_CATALOG = "pg_catalog";//$NON-NLS-1$

    protected PgModelFinder(IConnector connector, ActiveContainerService acsm) {
	super(connector, acsm);
    }

    @Override
    protected String[] getDefaultSearchContainers() {
	// Takes the names of the connector's current containers and appends pg_catalog so that system
	// objects are also searched; e.g. a container "app" gives {"app", "pg_catalog"}.
	List<String> databases = acsm.getCurrentContainers(connector).stream().map(INameable::getName)
		.collect(Collectors.toList());
	databases.add(PG_CATALOG);
	return databases.toArray(new String[0]);
    }

    @Override
    protected Optional<IDbo> internalSearch(ModelDefinition modelDefinition, ModelType type, Optional<IDbo> parent, boolean deep,
	    ProgressWatcher watcher) throws InterruptedException {
	switch (type) {
	// Pg constraints can be located either in DBCs or/and schema
	case CONSTRAINT:
	    // The inherited search runs first, and only an empty result triggers the default search.
	    Optional<IDbo> obj = super.internalSearch(modelDefinition, type, parent, deep, watcher);
	    return obj.isPresent() ? obj : internalSearchDefault(parent, modelDefinition, deep, type, watcher);
	case INDEX:
	    // A missing parent or a parent that is not a schema goes to the inherited search.
	    if (parent.filter(p -> p instanceof PgSchema).isPresent()) {
		return internalSearchDefault(parent, modelDefinition, deep, type, watcher);
	    } else {
		return super.internalSearch(modelDefinition, type, parent, deep, watcher);
	    }
	case DATABASE:
	    // Databases are matched against every database model loaded for the connector, whatever
	    // the parent is.
	    return internalSerchInCollection(modelDefinition,
		    connector.getModel().getCollection(ModelType.DATABASE).getModels(watcher), watcher);
	case SCHEMA:
	    // Schemas are looked up among the current containers.
	    return internalSearchInContainers(modelDefinition, watcher);
	default:
	    return super.internalSearch(modelDefinition, type, parent, deep, watcher);
	}
    }

    /**
     * Searches for {@link ModelType#DATABASE} and {@link ModelType#SCHEMA} in root first, then searches the remaining
     * model types in the default containers and finally in the current container.
     */
    @Override
    protected Optional<IDbo> internalSearchInRoot(ModelDefinition def, boolean searchInLevelDeep, ProgressWatcher watcher)
	    throws InterruptedException {
	// Only DATABASE and SCHEMA entries are searched in this loop; other types pass through the
	// switch untouched.
	for (IModelType type : def.getModelTypes()) {
	    watcher.checkProgress();
	    switch ((ModelType) type) {
	    case DATABASE:
	    case SCHEMA:
		Optional<IDbo> result = internalSearch(def, (ModelType) type, null, searchInLevelDeep, watcher);
		if (result.isPresent()) {
		    return result;
		}
		break;
	    }
	}
	watcher.checkProgress();
	// E.g. types {SCHEMA, TABLE} leave {TABLE}, while types {DATABASE} leave nothing and the
	// search ends empty.
	ModelType[] types = Arrays.stream(def.getModelTypes()).filter(this::isContainerModelType).toArray(ModelType[]::new);
	if (types.length == 0) {
	    return Optional.empty();
	}

	/* Copy of the searched definition restricted to the remaining model types. */
	ModelDefinition def2 = def.copy(types);

	Optional<IDbo> result = internalSearchInDefaultContainers(def2, searchInLevelDeep, watcher);
	if (result.isPresent()) {
	    return result;
	}

	// Falls back to the current container when one exists; the cast widens its type to IDbo.
	return internalSearchInParent(acsm.getCurrentContainer(connector).map(IDbo.class::cast), def2, searchInLevelDeep, watcher);
    }

    private boolean isContainerModelType(IModelType type) {
	return type != ModelType.DATABASE && type != ModelType.SCHEMA;
    }
}
