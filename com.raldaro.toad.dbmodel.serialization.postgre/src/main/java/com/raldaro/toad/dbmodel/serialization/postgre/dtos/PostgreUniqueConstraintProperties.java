/*
 * Extends the shared unique-constraint properties with PostgreSQL storage parameters, held as a
 * name-to-value map that starts empty.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.UniqueConstraintProperties;

import java.util.HashMap;
import java.util.Map;

public class PostgreUniqueConstraintProperties extends UniqueConstraintProperties {
    private Map<String, Object> storageParams = new HashMap<>();

    /**
     * Puts one entry into the current map; a repeated key overwrites the earlier value.
     */
    public void setStorageParameter(final String storageParamKey, final Object storageParamValue) {
        this.storageParams.put(storageParamKey, storageParamValue);
    }

    public void setStorageParams(final Map<String, Object> storageParams) {
        this.storageParams = storageParams;
    }

    public Map<String, Object> getStorageParams() {
        return storageParams;
    }
}
