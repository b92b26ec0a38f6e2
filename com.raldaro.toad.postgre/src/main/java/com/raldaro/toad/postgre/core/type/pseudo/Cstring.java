/*
 * Singleton pseudo type named CSTRING, created eagerly and shared through getInstance; the
 * constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Cstring extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Cstring();

   public static DbDataType getInstance() { return instance; }

   private Cstring() { super("CSTRING"); }
}
