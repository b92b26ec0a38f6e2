/*
 * Extends the shared view properties with PostgreSQL view options: whether the view is temporary,
 * is recursive or uses a security barrier, and its check option as a string. Each is a nullable
 * wrapper or string, stored without checks and null until a setter gives it a value.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ViewProperties;

public class PostgreViewProperties extends ViewProperties {

    private Boolean temporary;
    private Boolean hasSecurityBarrier;
    private Boolean isRecursive;
    private String checkOption;

    public Boolean getTemporary() {
        return temporary;
    }

    public void setTemporary(final Boolean temporary) {
        this.temporary = temporary;
    }

    public Boolean getHasSecurityBarrier() {
        return hasSecurityBarrier;
    }

    public void setHasSecurityBarrier(final Boolean hasSecurityBarrier) {
        this.hasSecurityBarrier = hasSecurityBarrier;
    }

    public Boolean getIsRecursive() {
        return isRecursive;
    }

    public void setIsRecursive(final Boolean isRecursive) {
        this.isRecursive = isRecursive;
    }

    public String getCheckOption() {
        return checkOption;
    }

    public void setCheckOption(final String checkOption) {
        this.checkOption = checkOption;
    }
}
