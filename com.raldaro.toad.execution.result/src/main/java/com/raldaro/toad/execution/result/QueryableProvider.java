package com.raldaro.toad.execution.result;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.QueryableIdentifier;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.registry.IModelDefinitionBuilderFactory;

import java.util.Optional;

/**
 * Allows the caller to retrieve the queryable matching a given identifier. The
 * queryable is looked up through the connector's model finder and its details
 * are loaded before it is returned as an option.
 * 
 *
 */
public class QueryableProvider {
    private final IConnector connector;
    private final QueryableIdentifier identifier;
    
    public QueryableProvider(final IConnector connector, final QueryableIdentifier identifier) {
        this.connector = connector;
        this.identifier = identifier;
    }
    
    public Optional<IQueryable> getQueryable() {
        IModelFinder modelFinder = connector.getModelFinder();
        IModelDefinitionBuilderFactory definitionBuilderFactory = DatabaseSystemCoreFactories.getFactory(connector).getModelDefinitionBuilderFactory();
        ModelDefinitionBuilder queryableBuilder = definitionBuilderFactory.ofQueryable(identifier);
        // The finder is asked for the object described by the identifier; only a result that is an
        // IQueryable is kept, any other kind of object yields an empty option.
        Optional<IDbo> sourceObject = modelFinder.find(queryableBuilder.build(), true);
        return sourceObject
            .filter(d -> d instanceof IQueryable)
            .map(d -> (IQueryable)d)
            .map(q -> {
                // Details are loaded before returning, so callers get a queryable whose detail is
                // already populated; an exception from the load propagates to the caller.
                IDboDetail detail = q.getDetail();
                detail.load(LoadType.LOAD);
                return q;
            });
    }
}
