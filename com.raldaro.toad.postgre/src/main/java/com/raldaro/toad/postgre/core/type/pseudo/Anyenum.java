/*
 * Singleton pseudo type named ANYENUM, created eagerly and reached through getInstance.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

import java.sql.Types;

public class Anyenum extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Anyenum();

   public static DbDataType getInstance() { return instance; }

   private Anyenum() {
      super("ANYENUM");
      // Replaces the inherited javaSqlTypesCode with the JDBC STRUCT code.
      javaSqlTypesCode = Types.STRUCT;
   }


}
