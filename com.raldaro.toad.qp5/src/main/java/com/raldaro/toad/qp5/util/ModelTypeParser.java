/*
 * Turns a whitespace-separated object-type string into a list of ModelTypes, choosing a
 * PostgreSQL-family subclass by language.
 */
package com.raldaro.toad.qp5.util;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ModelTypeParser {

    private static final String SPLITTER = "\\s+";

    /**
     * POSTGRESQL and EDB share the subclass; every other language gets the base singleton.
     */
    public static ModelTypeParser forLanguage(Language language) {
        switch (language) {
        case POSTGRESQL:
        case EDB:
            return PgModelTypeParser.getInstance();
        default:
            return getInstance();
        }
    }

    static ModelTypeParser getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final ModelTypeParser INSTANCE = new ModelTypeParser();
    }

    ModelTypeParser() {
    }

    public List<ModelType> parse(String objectTypesOf) {
        // Splits on runs of whitespace, maps each word, and drops repeats while keeping first-seen
        // order, so "datatype datatype" gives [TYPE].
        return Arrays.stream(objectTypesOf.split(SPLITTER)).map(ModelTypeMapper::mapModelType).distinct().collect(Collectors.toList());
    }
}
