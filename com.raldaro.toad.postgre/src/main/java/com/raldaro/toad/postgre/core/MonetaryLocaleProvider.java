/*
 * Looks up the LC_MONETARY server parameter in a PostgreSQL model's parameter collection, matching
 * the name case-insensitively and returning the first match's value.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgParameter;

public class MonetaryLocaleProvider {

    private static final String LC_MONETARY_PARAMETER = "LC_MONETARY";

    private final IDbModel rootModel;

    public MonetaryLocaleProvider(IDbModel rootModel) {
        this.rootModel = rootModel;
    }

    public String getMonetaryLocale() {
        for (PgParameter pgParameter : rootModel.<PgParameter>getCollection(ModelType.PARAMETER)) {
            if (pgParameter.getName().equalsIgnoreCase(LC_MONETARY_PARAMETER)) {
                return pgParameter.getValue();
            }
        }
        // Null rather than a default locale when nothing matches, so callers must handle null.
        return null;
    }

}
