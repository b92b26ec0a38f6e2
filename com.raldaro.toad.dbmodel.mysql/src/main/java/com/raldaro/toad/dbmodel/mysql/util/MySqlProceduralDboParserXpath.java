/*
 * Holds XPath strings selecting, from a parsed CREATE statement, the last node of an event,
 * routine or trigger body, or a view's expression.
 */
package com.raldaro.toad.dbmodel.mysql.util;

public class MySqlProceduralDboParserXpath
{
    public static final String EVENT = "//CREATE/EVENT/node()[last()]";
    public static final String ROUTINE = "//CREATE/(PROCEDURE_BODY|FUNCTION_BODY)/node()[last()]";
    public static final String TRIGGER = "//CREATE/TRIGGER_BODY/node()[last()]";
    public static final String VIEW = "//CREATE/VIEW/CREATE_AS/EXPR";
}
