/*
 * Adds one nullable inherit flag to CheckConstraintProperties; its getter is named isInherit but
 * returns a boxed Boolean, so an unset flag reads as null.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.CheckConstraintProperties;

public class PostgreCheckConstraintProperties extends CheckConstraintProperties {

    private Boolean inherit;

    public Boolean isInherit() {
        return inherit;
    }

    public void setInherit(Boolean inherit) {
        this.inherit = inherit;
    }
}
