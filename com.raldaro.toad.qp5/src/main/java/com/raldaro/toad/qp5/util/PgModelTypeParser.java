/*
 * Extends the base parse with PostgreSQL-specific types derived from the ones already found.
 */
package com.raldaro.toad.qp5.util;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.util.functions.ObjectConditionResolver;

import java.util.List;

class PgModelTypeParser extends ModelTypeParser {

    private static class LazyHolder {
        private static final PgModelTypeParser INSTANCE = new PgModelTypeParser();
    }

    static PgModelTypeParser getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected PgModelTypeParser() {

    }

    @Override
    public List<ModelType> parse(String objectTypesOf) {
        // The base parse has removed duplicates, so each indexOf below points at the single entry
        // of that type.
        List<ModelType> types = super.parse(objectTypesOf);

        // Inserts TRIGGER_FUNCTION right after FUNCTION, then FOREIGN_TABLE right after TABLE:
        // [TABLE, FUNCTION] becomes [TABLE, FUNCTION, TRIGGER_FUNCTION] and then [TABLE,
        // FOREIGN_TABLE, FUNCTION, TRIGGER_FUNCTION].
        ObjectConditionResolver.of(types, t -> t.contains(ModelType.FUNCTION))
                .ifTrue(t -> t.add(t.indexOf(ModelType.FUNCTION) + 1, ModelType.TRIGGER_FUNCTION));

        ObjectConditionResolver.of(types, t -> t.contains(ModelType.TABLE))
                .ifTrue(t -> t.add(t.indexOf(ModelType.TABLE) + 1, ModelType.FOREIGN_TABLE));

        // If USER appears, that entry is replaced by ROLE; other entries are kept.
        ObjectConditionResolver.of(types, t -> t.contains(ModelType.USER)).ifTrue(t -> t.replaceAll(t1 -> t1 == ModelType.USER ? ModelType.ROLE : t1));

        return types;
    }
}
