/*
 * Process-wide cache of named repository configurations. Each configuration is a string map stored
 * as JSON in a .config file under the plugin state location. A map is read from disk the first
 * time its name is requested and is then shared, so callers change it in place. saveConfiguration
 * writes the current map back, and remove clears it and deletes the file; IO errors are logged,
 * not thrown.
 */
package com.raldaro.toad.team.client;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.util.logging.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.Platform;

class VcsConfigurationStore {
    
    /**
     * The holder class defers creating the store until getInstance is first called, and class
     * initialization ensures only one instance.
     */
    private static class LazyHolder {

        public static final VcsConfigurationStore store = new VcsConfigurationStore();
    }
    
    private final Object lock = new Object();
    private final static String CONFIG_EXTENSION = ".config";
    private final Map<String, Map<String, String>> configurations = new ConcurrentHashMap<>();
    
    private VcsConfigurationStore() {
        // singleton pattern
    }
    
    static VcsConfigurationStore getInstance() {
        return LazyHolder.store;
    }
    
    /**
     * Double-checked: the unlocked check skips the lock once a name is loaded, and the locked
     * recheck stops two threads from each loading a separate map for one name.
     */
    Map<String, String> getConfiguration(String name) {
        if(!configurations.containsKey(name)) {
            synchronized(lock) {
                if(!configurations.containsKey(name)) {
                    configurations.put(name, loadConfiguration(name));
                }
            }
        }
        return configurations.get(name);
    }
    
    private Map<String, String> loadConfiguration(String name) {
        File configurationFile = getConfigurationFile(name);
        if(configurationFile.exists()) {
            try(BufferedReader reader = Files.newBufferedReader(configurationFile.toPath(), Charset.forName("utf-8"))) {
                // Reads into a ConcurrentHashMap because callers share and edit the returned map.
                return new ObjectMapper().readValue(reader, new TypeReference<ConcurrentHashMap<String, String>>(){});
            } catch (IOException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
        // A missing or unreadable file yields an empty map, which counts as unconfigured.
        return new ConcurrentHashMap<>();
    }
    
    private File getConfigurationFile(String fileName) {
        // For name conn_schema, the file is conn_schema.config in the state folder.
        return new File(getConnectionsFileFolder() + File.separator +
                fileName + CONFIG_EXTENSION);
    }
    
    private File getConnectionsFileFolder() {
        return Platform.getStateLocation(TeamClientPlugin.getContext().getBundle()).toFile();
    }

    void saveConfiguration(String name) {
        // Truncates any existing file; getConfiguration loads the map first if it is not cached.
        try(BufferedWriter writer = Files.newBufferedWriter(getConfigurationFile(name).toPath(), Charset.forName("utf-8"), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
            new ObjectMapper().writeValue(writer, getConfiguration(name));
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    void remove(String name) {
        Map<String, String> configuration = this.configurations.get(name);
        // the configuration may not have been loaded yet
        if (configuration != null) {
            // Clears the map in place instead of removing the entry, so holders of the map see it
            // empty.
            configuration.clear();
        }
        getConfigurationFile(name).delete();
    }

}
