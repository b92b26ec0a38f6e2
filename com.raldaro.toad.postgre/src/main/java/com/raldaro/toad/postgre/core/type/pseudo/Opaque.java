/*
 * Singleton pseudo type named OPAQUE, reached through getInstance, whose private constructor also
 * sets a numeric javaSqlTypesCode directly.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Opaque extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Opaque();

   public static DbDataType getInstance() { return instance; }

   private Opaque() { super("OPAQUE"); javaSqlTypesCode = 2007; }
}
