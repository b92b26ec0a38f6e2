/*
 * Decides how PostgreSQL identifiers are matched and stored. Matching is exact, with only the
 * pattern lowered when the match is case-insensitive. Stored names are lowered unless unquoting
 * changed them. A single instance is created lazily through a holder class.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;

/**
 * Singleton implementation for PostgreSQL.
 */
public final class PgIdentifierCaseSensitivity implements IIdentifierCaseSensitivity {
    private PgIdentifierCaseSensitivity() {
    }

    public static PgIdentifierCaseSensitivity getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public boolean match(String objectName, ModelType objectType, String pattern, boolean caseSensitive) {
        // A null name or null pattern never matches.
        if (objectName == null || pattern == null) {
            return false;
        }

        if (caseSensitive) {
            return objectName.equals(pattern);
        } else {
            // Only the pattern is lowered: the pattern "Orders" matches the name "orders" but not
            // "Orders".
            return objectName.equals(pattern.toLowerCase());
        }
    }

    @Override
    public String getStoredLikeName(String objectName, ModelType objectType) {
        if (objectName == null) {
            return objectName;
        }

        // A name that makeUnquoted leaves unchanged, such as Orders, is stored as orders. A name
        // it changes keeps the case of the unquoted result.
        String unquotedName = PgTextHelper.getInstance().makeUnquoted(objectName);

        // unquoted identifiers are folded to lower case
        if (objectName.equals(unquotedName)) {
            return unquotedName.toLowerCase();
        }

        return unquotedName;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates exactly one
     * instance.
     */
    private static class LazyHolder {

        private static final PgIdentifierCaseSensitivity INSTANCE = new PgIdentifierCaseSensitivity();
    }
}
