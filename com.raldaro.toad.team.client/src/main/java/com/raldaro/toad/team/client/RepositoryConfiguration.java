/*
 * Repository settings for one connection, held as a string map keyed by a VcsId. Every read and
 * write goes through the shared VcsConfigurationStore entry for that id, so all instances with the
 * same id see one map. putAll changes only memory until save writes the map to disk, and delete
 * clears the map and removes its file.
 */
package com.raldaro.toad.team.client;

import com.raldaro.toad.model.IDboContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration that is used for the local repository-client based on the local file system.
 * 
 *
 */
public class RepositoryConfiguration {

    private final String name;

    public RepositoryConfiguration(IDboContainer container) {
        this(VcsId.fromDbContainer(container));
    }
    
    public RepositoryConfiguration(VcsId definer) {
        this.name = definer.getId();
    }

    /**
     * Returns a copy, so edits to the result do not reach the stored configuration.
     */
    public Map<String, String> getConfiguration() {
        Map<String, String> map = new HashMap<>();
        map.putAll(getInternalConfigurationMap());
        return map;
    }

    private Map<String, String> getInternalConfigurationMap() {
        return VcsConfigurationStore.getInstance().getConfiguration(getName());
    }

    public String get(VcsOption key) {
        return get(key.name());
    }

    public String get(String key) {
        return getInternalConfigurationMap().get(key);
    }

    private String getName() {
        return this.name;
    }

    public RepositoryConfiguration putAll(Map<String, String> configuration) {
        getInternalConfigurationMap().putAll(configuration);
        return this;
    }

    public RepositoryConfiguration save() {
        VcsConfigurationStore.getInstance().saveConfiguration(getName());
        return this;
    }

    public void delete() {
        VcsConfigurationStore.getInstance().remove(getName());
    }

    /**
     * True once the stored map has any entry; an id with no config file loads an empty map, so the
     * result is false.
     */
    public boolean isConfigured() {
        return !getInternalConfigurationMap().isEmpty();
    }
}
