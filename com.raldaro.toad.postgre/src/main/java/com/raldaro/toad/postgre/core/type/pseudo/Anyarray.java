/*
 * Singleton pseudo type named ANYARRAY, created eagerly and reached through getInstance.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

import java.sql.Types;

public class Anyarray extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Anyarray();

   public static DbDataType getInstance() { return instance; }

   private Anyarray() { super("ANYARRAY");
   // Replaces the inherited javaSqlTypesCode with the JDBC ARRAY code.
   javaSqlTypesCode = Types.ARRAY;  }


}
