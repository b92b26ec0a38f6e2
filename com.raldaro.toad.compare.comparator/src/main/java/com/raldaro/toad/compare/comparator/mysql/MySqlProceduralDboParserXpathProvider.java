/*
 * Maps a database object type to the XPath that selects the relevant body node in a parsed CREATE
 * statement, and rejects types it does not know.
 */
package com.raldaro.toad.compare.comparator.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

import java.security.InvalidParameterException;

public class MySqlProceduralDboParserXpathProvider {
    public static String getXpath(final DatabaseObjectType databaseObjectType) {
        switch (databaseObjectType) {
            // Functions and procedures share one expression that takes the last child of whichever
            // body element is present.
            case FUNCTION:
            case PROCEDURE:
                return "//CREATE/(PROCEDURE_BODY|FUNCTION_BODY)/node()[last()]";
            case TRIGGER:
                return "//CREATE/TRIGGER_BODY/node()[last()]";
            case VIEW:
                // Views select the expression under CREATE_AS instead of a last child.
                return "//CREATE/VIEW/CREATE_AS/EXPR";
            case EVENT:
                return "//CREATE/EVENT/node()[last()]";
            // Any other type throws InvalidParameterException rather than returning a path.
            default:
                throw new InvalidParameterException("Unknown database object type");
        }
    }
}
