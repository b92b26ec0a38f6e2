/*
 * Shared string constants holding the literal values YES and NONE.
 */
package com.raldaro.toad.dbmodel;

public class Constants {
    public static final String YES = "YES";
    public static final String NONE = "NONE";
}
