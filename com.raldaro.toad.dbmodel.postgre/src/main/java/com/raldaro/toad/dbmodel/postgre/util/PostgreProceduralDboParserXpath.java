/*
 * Holds XPath expressions that locate the body of each procedural object kind in parsed XML.
 */
package com.raldaro.toad.dbmodel.postgre.util;

/**
 * This class contains xpaths for Postgre XMLDBO
 */
public class PostgreProceduralDboParserXpath {

    public static final String VIEW = "/PARSEINFO/CHUNK/CREATE/*/CREATE_AS/EXPR";
    /**
     * Identical to VIEW, so both view kinds are read from the same node path.
     */
    public static final String MATERIALIZED_VIEW = "/PARSEINFO/CHUNK/CREATE/*/CREATE_AS/EXPR";

    public static final String FUNCTION = "//CREATE/FUNCTION_BODY/BLOCK";
    public static final String PROCEDURE = "//CREATE/PROCEDURE_BODY/BLOCK";
    public static final String PACKAGE = "/PARSEINFO/CHUNK/CREATE";
}
