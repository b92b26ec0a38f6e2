/*
 * Singleton pseudo type named VOID, created eagerly and shared through getInstance; the
 * constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Void extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Void();

   public static DbDataType getInstance() { return instance; }

   private Void() { super("VOID"); }
}
