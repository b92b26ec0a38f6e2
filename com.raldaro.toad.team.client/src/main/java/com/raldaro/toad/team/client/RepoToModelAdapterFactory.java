package com.raldaro.toad.team.client;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.team.client.dbmodel.DtoClassProvider;
import com.raldaro.toad.team.client.dbmodel.RepoObjToModelAdapter;

/**
 * The factory class to create repository meta-model to Toad meta-model
 */
public class RepoToModelAdapterFactory implements IRepoObjToModelAdapterFactory {
    
    public static RepoToModelAdapterFactory create(){
        return new RepoToModelAdapterFactory();
    }
    
    private RepoToModelAdapterFactory(){}

    /**
     * Create a converter from the repository meta-model to the Toad meta-model.
     * @param container {@link IContainer} which is used as source of model objects
     * @return {@link IRepoObjectToModelAdapter} converting repository objects into objects of the container's model
     */
    @Override
    public IRepoObjectToModelAdapter create(IContainer container) {
        // Container must have a model with platform; the mapper, version and registry are all
        // chosen by its database system.
        DatabaseSystem system = container.getDbModel().getPlatform().getDbSystem();
        Version version = container.getDbModel().getPlatform().getVersion();
        // A new adapter is built on each call, so it always reflects the container passed in,
        // never a cached one.
        return new RepoObjToModelAdapter(
            container,
            ConvertorRegistry.getInstance().getObjectMapper(system),
            version,
            ConvertorRegistry.getInstance(), 
            DtoClassProvider.create(),
            new CorrectNameValidator());
    }
}
