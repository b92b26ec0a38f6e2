/*
 * Version display names for PostgreSQL, each made by appending a version number to the base name;
 * POSTGRE_96, for example, evaluates to "PostgreSQL 9.6".
 */
package com.raldaro.toad.dbmodel.postgre;

public class Constants {

    public static final String POSTGRE = "PostgreSQL";
    public static final String POSTGRE_94 = POSTGRE + " 9.4";
    public static final String POSTGRE_95 = POSTGRE + " 9.5";
    public static final String POSTGRE_96 = POSTGRE + " 9.6";
    public static final String POSTGRE_10 = POSTGRE + " 10";
    public static final String POSTGRE_11 = POSTGRE + " 11";
    public static final String POSTGRE_12 = POSTGRE + " 12";

}
