/*
 * Maps a database object type to the XPath constant that locates the body node of that object in a
 * parsed PostgreSQL procedural definition. Each supported type gets exactly one constant, and any
 * other type raises an exception instead of returning null.
 */
package com.raldaro.toad.compare.comparator.postgre;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.postgre.util.PostgreProceduralDboParserXpath;

import java.security.InvalidParameterException;

/**
 * Picks the XPath of the body node of a PostgreSQL (and EDB) procedural object for its type.
 */
public class PostgreProceduralDboParserXpathProvider {
    public static String getXpath(final DatabaseObjectType databaseObjectType) {
        switch (databaseObjectType) {
            case FUNCTION:
                return PostgreProceduralDboParserXpath.FUNCTION;
            case PROCEDURE:
                return PostgreProceduralDboParserXpath.PROCEDURE;
            case VIEW:
                return PostgreProceduralDboParserXpath.VIEW;
            case MATERIALIZED_VIEW:
                return PostgreProceduralDboParserXpath.MATERIALIZED_VIEW;
            case PACKAGE:
            case PACKAGE_BODY:
                // A package specification and a package body resolve to the same PACKAGE XPath, so
                // both are looked up at one node.
                return PostgreProceduralDboParserXpath.PACKAGE;
            default:
                // Any other type, such as TABLE, throws InvalidParameterException, which is
                // unchecked, so callers must pass only the types listed above.
                throw new InvalidParameterException("Unknown database object type");
        }
    }
}
