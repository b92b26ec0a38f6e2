/*
 * Process-wide cache of model version maps, one per name, persisted as JSON files in the plug-in's
 * state folder. A map is loaded from disk on its first request and kept. setModelVersions replaces
 * it, save serializes the current map to its file, and removeModelVersions drops it from memory
 * and disk. The single instance is created lazily through the holder class.
 */
package com.raldaro.toad.team.ui.versions;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.team.ui.TeamPlugin;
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

class ModelVersionsStore {
	private final Object lock = new Object();
	private final static String DATA_EXTENSION = ".data";
	private final Map<String, Map<String, ModelVersion>> versionedContainers = new ConcurrentHashMap<>();
	
	private ModelVersionsStore() {}

	private static class LazyHolder {
		public static final ModelVersionsStore store = new ModelVersionsStore(); 
	}
	
	static ModelVersionsStore getInstance(){
		return LazyHolder.store;
	}
	
	void setModelVersions(String name, Map<String, ModelVersion> map){
		versionedContainers.put(name, map);
	}
	
	Map<String, ModelVersion> getModelVersions(String name){
		// Double-checked load: the outer check skips the lock once a name is cached, and the inner
		// check keeps two threads from both reading the file with one replacing the other's map.
		if(!versionedContainers.containsKey(name)){
			synchronized(lock){
				if(!versionedContainers.containsKey(name)){
					versionedContainers.put(name, loadVersionedObjects(name)) ;
				}
			}
		}
		
		return versionedContainers.get(name);
	}
	
	private Map<String, ModelVersion> loadVersionedObjects(String name) {
		File versionFile = getVersionFile(name);
		
        if(versionFile.exists()) {    	
	    	try(BufferedReader reader = Files.newBufferedReader(versionFile.toPath(), Charset.forName("utf-8"))){
	    		ObjectMapper mapper = new ObjectMapper();
	    		// Reads into a ConcurrentHashMap, so callers get the same kind of concurrent map
	    		// that is returned when no file exists.
	    		return mapper.readValue(reader, new TypeReference<ConcurrentHashMap<String, ModelVersion>>(){});
	    	} catch(IOException e){
				Logger.getLogger(getClass()).error(e);
	    	}
        }
		return new ConcurrentHashMap<>();
	}
	
    private File getVersionFile(String fileName) {
        // Each name maps to one file; for example, name abc gives abc.data in the state folder.
        return new File(getConnectionsFileFolder() + File.separator + fileName + DATA_EXTENSION);
    }
    
    private File getConnectionsFileFolder(){
    	return TeamPlugin.getDefault().getStateLocation().toFile();
    }
    
    void save(String name){
		Map<String, ModelVersion> versions = getModelVersions(name);
		// CREATE with TRUNCATE_EXISTING makes the write fully replace any previous content.
		try(BufferedWriter writer = Files.newBufferedWriter(getVersionFile(name).toPath(), Charset.forName("utf-8"),StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING)){
    		
    		new ObjectMapper().writeValue(writer, versions);
    	} catch(IOException e){
    		Logger.getLogger(getClass()).error(e);
    	}
    }

	void removeModelVersions(String name) {
		// Once dropped from memory, a later getModelVersions for this name reads from disk again,
		// and with the file deleted that yields an empty map.
		versionedContainers.remove(name);
		getVersionFile(name).delete();
	}
}
