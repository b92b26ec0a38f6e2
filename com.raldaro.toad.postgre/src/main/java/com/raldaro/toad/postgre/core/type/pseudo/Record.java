/*
 * Singleton pseudo type named RECORD, reached through getInstance, whose private constructor also
 * sets a numeric javaSqlTypesCode directly.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Record extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Record();

   public static DbDataType getInstance() { return instance; }

   private Record() { super("RECORD"); javaSqlTypesCode = -14; }
}
