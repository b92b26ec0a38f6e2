package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.team.client.dbmodel.ClientDbModelAdapter;

/**
 *  Factory for creation of {@link IVcsClientDbModelAdapter}
 */
public class VcsClientDbModelAdapterFactory {

    /**
     * @return new instance of {@link IVcsClientDbModelAdapter}
     */
    public static IVcsClientDbModelAdapter getAdapter(IRepositoryClient client) {
        // Each adapter gets a fresh model adapter factory and the shared serializer.
        return new ClientDbModelAdapter(client, RepoToModelAdapterFactory.create(), JsonSerializer.getInstance());
    }
}
