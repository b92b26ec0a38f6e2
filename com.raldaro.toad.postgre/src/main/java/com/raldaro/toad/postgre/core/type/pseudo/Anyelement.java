/*
 * Singleton pseudo type named ANYELEMENT, created eagerly and reached through getInstance.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

import java.sql.Types;

public class Anyelement extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Anyelement();

   public static DbDataType getInstance() { return instance; }

   private Anyelement() {
      super("ANYELEMENT");
      // Replaces the inherited javaSqlTypesCode with the JDBC DISTINCT code.
      javaSqlTypesCode = Types.DISTINCT;
   }
}
