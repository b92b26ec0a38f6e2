/*
 * Implements IReturnClauseProperties with two primitive flags, isSet and isTable, which can be
 * fixed in the constructor or changed later through setters.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.IReturnClauseProperties;

public class PostgreReturnClauseProperties implements IReturnClauseProperties {

    private boolean isSet;

    private boolean isTable;

    public PostgreReturnClauseProperties(boolean isSet, boolean isTable) {
        this.isSet = isSet;
        this.isTable = isTable;
    }

    /**
     * Both flags stay false with this constructor, since primitive boolean fields start false.
     */
    public PostgreReturnClauseProperties() {}

    public boolean isSet() {
        return isSet;
    }

    public boolean isTable() {
        return isTable;
    }

    public void setSet(boolean isSet) {
        this.isSet = isSet;
    }

    public void setTable(boolean isTable) {
        this.isTable = isTable;
    }
}
