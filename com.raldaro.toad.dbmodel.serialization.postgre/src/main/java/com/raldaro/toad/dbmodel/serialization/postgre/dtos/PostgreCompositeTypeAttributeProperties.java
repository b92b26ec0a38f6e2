/*
 * Adds a collation name, held as a plain nullable String, to CompositeTypeAttributeProperties.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.CompositeTypeAttributeProperties;

public class PostgreCompositeTypeAttributeProperties extends CompositeTypeAttributeProperties {

    private String collation;

    public String getCollation() {
        return collation;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }
}
