/*
 * Lists the kinds of script text that can be coloured, each holding a fixed key string that
 * getName returns.
 */
package com.raldaro.toad.compare.generator;

public enum ColorConstant {
    ALIASES("aliases"),
    INTRICTIC_FUNCTIONS("intricticFunctions"),
    COLUMNS("columns"),
    COMMENTS("comments"),
    DATABASE_OBJECTS("databaseObjects"),
    DATATYPES("datatypes"),
    KEYWORDS("keywords"),
    LITERALS("literals"),
    ;

    private String name;

    ColorConstant(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
