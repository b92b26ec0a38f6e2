/*
 * Adds a storage-parameter map to ExcludeConstraintProperties; the map can be filled one entry at
 * a time or replaced whole.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ExcludeConstraintProperties;

import java.util.HashMap;
import java.util.Map;

public class PostgreExcludeConstraintProperties extends ExcludeConstraintProperties {

    /**
     * Starts empty so setStorageParameter works at once; reusing a key overwrites its earlier
     * value.
     */
    private Map<String, Object> storageParams = new HashMap<>();

    public void setStorageParameter(String storageParamKey, Object storageParamValue) {
        storageParams.put(storageParamKey, storageParamValue);
    }

    public void setStorageParams(Map<String, Object> storageParams) {
        this.storageParams = storageParams;
    }

    public Map<String, Object> getStorageParams() {
        return storageParams;
    }
}
