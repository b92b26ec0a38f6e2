/*
 * Final singleton pseudo type named REFCURSOR, reached through getInstance.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public final class Cursor extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Cursor();

   public static DbDataType getInstance() { return instance; }

   private Cursor() {
      super("REFCURSOR");
      // The numeric JDBC code is assigned directly here, not through a Types constant.
      javaSqlTypesCode=1111;
   }
}
