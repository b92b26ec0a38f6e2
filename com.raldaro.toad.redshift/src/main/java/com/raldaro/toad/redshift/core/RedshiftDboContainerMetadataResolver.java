/*
 * Marks Redshift's dbo and sys containers as system containers and leaves every other name to the
 * PostgreSQL rules.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.postgre.core.PgDboContainerMetadataResolver;

public class RedshiftDboContainerMetadataResolver extends PgDboContainerMetadataResolver {

    public static final String SYS = "sys";
    public static final String DBO = "dbo";

    public RedshiftDboContainerMetadataResolver(IDboContainer container) {
        super(container);
    }

    @Override
    public boolean isSystem() {
        // Matching is exact and case-sensitive, so "SYS" falls through to super.isSystem(). A null
        // name makes the string switch throw NullPointerException.
        switch (container.getName()) {
        case DBO:
        case SYS:
            return true;
        default:
            return super.isSystem();
        }
    }
}
