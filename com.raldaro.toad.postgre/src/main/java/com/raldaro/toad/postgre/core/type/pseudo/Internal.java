/*
 * Singleton pseudo type named INTERNAL, created eagerly and shared through getInstance; the
 * constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Internal extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Internal();

   public static DbDataType getInstance() { return instance; }

   private Internal() { super("INTERNAL"); }
}
