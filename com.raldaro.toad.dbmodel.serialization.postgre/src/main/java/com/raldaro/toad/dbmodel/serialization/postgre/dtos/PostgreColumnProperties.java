/*
 * Extends ColumnProperties with a collation reference, a nullable flag and an identity clause,
 * each nullable and set independently.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ColumnProperties;

public class PostgreColumnProperties extends ColumnProperties {

    private PostgreReferencedObject collation;

    /**
     * Boxed Boolean read through isNullable; null means the flag was never set, which is distinct
     * from false.
     */
    private Boolean nullable;

    /**
     * Null when no identity clause is recorded; otherwise a PostgreAsIdentityClause with its own
     * nullable bounds.
     */
    private PostgreAsIdentityClause identityClause;

    public PostgreReferencedObject getCollation() {
        return collation;
    }

    public void setCollation(PostgreReferencedObject collation) {
        this.collation = collation;
    }

    public Boolean isNullable() {
        return nullable;
    }

    public void setNullable(Boolean nullable) {
        this.nullable = nullable;
    }

    public PostgreAsIdentityClause getIdentityClause() {
        return identityClause;
    }

    public void setIdentityClause(PostgreAsIdentityClause identityClause) {
        this.identityClause = identityClause;
    }
}
