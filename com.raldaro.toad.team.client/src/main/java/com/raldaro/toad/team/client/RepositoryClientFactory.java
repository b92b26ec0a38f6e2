package com.raldaro.toad.team.client;

import com.raldaro.toad.team.client.filesystem.RepositoryFsClient;

import java.io.File;

/**
 * Factory to create repository clients.
 * 
 */
public class RepositoryClientFactory {

    /**
     * Creates access the one or multiple user-specified repositories.
     * Each workspace object which is uniquely identified is mapped to one unique repository folder. 
     * 
     * @param configuration - used to locate objects on the local file system.
     */
    public static IRepositoryClient fromConfiguration(RepositoryConfiguration configuration) {
        // An empty stored configuration means no repository is mapped, so callers get a client
        // whose every result reports an error instead of null.
        if (configuration.isConfigured()) {
            return RepositoryFsClient.fromConfiguration(configuration);
        } else {
            return UnconfiguredVcsClient.getInstance();
        }
    }
    
    /**
     * Creates access to all repository objects from the given repository folder. So all objects stored in
     * this repository are accessible. This might be useful to retrieve specific objects from a particular repository.
     * 
     * @param repository - physical folder on the local file system.
     */
    public static IRepositoryClient fromDirectory(File repository) {
        // No configuration check here; the folder is used as given.
        return RepositoryFsClient.fromRepository(repository);
    }
}
