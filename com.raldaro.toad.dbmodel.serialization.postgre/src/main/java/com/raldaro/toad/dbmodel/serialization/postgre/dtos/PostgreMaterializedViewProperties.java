/*
 * Extends MaterializedViewProperties with string storage parameters, a tablespace and a with-data
 * choice from WithDataEnum.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.MaterializedViewProperties;

import java.util.Map;

public class PostgreMaterializedViewProperties extends MaterializedViewProperties {

    /**
     * Two values only, so the data option is either WITH_DATA or WITH_NO_DATA; a null withData
     * field means neither was chosen.
     */
    public enum WithDataEnum {
        WITH_DATA,
        WITH_NO_DATA
    }

    /**
     * Has no initial value, so the map stays null until setStorageParameters is called.
     */
    private Map<String, String> storageParameters;

    private String tablespace;

    private WithDataEnum withData;

    public void setStorageParameters(Map<String, String> storageParameters) {
        this.storageParameters = storageParameters;
    }

    public String getTablespace() {
        return tablespace;
    }

    public void setTablespace(String tablespace) {
        this.tablespace = tablespace;
    }

    public WithDataEnum getWithData() {
        return withData;
    }

    public void setWithData(WithDataEnum withData) {
        this.withData = withData;
    }

    public Map<String, String> getStorageParameters() {
        return storageParameters;
    }

}
