/*
 * Holds the shared model name that RedshiftDbModel passes to its superclass.
 */
package com.raldaro.toad.dbmodel.redshift;

public class Constants {
    
    public static final String REDSHIFT = "Redshift";
}
