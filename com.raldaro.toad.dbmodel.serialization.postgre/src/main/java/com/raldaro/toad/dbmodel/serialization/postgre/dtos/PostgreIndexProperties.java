/*
 * Extends IndexProperties with a tablespace, a predicate string and a storage-parameter map.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.IndexProperties;

import java.util.HashMap;
import java.util.Map;

public class PostgreIndexProperties extends IndexProperties {

    private String tablespace;
    private String predicate;
    /**
     * Starts as an empty HashMap so setStorageParameter can add entries at once; an existing key
     * has its value replaced.
     */
    private Map<String, Object> storageParams = new HashMap<>();

    public String getTablespace() {
        return tablespace;
    }

    public void setTablespace(String tablespace) {
        this.tablespace = tablespace;
    }

    public String getPredicate() {
        return predicate;
    }

    public void setPredicate(String predicate) {
        this.predicate = predicate;
    }

    public void setStorageParameter(String storageParamKey, Object storageParamValue) {
        storageParams.put(storageParamKey, storageParamValue);
    }

    /**
     * Swaps in the caller's map, so later setStorageParameter calls write into that same map.
     */
    public void setStorageParams(Map<String, Object> storageParams) {
        this.storageParams = storageParams;
    }

    public Map<String, Object> getStorageParams() {
        return storageParams;
    }
}
