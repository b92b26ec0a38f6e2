/*
 * Singleton pseudo type named ANYNOARRAY, created eagerly and shared through getInstance; the
 * constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Anynoarray extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Anynoarray();

   public static DbDataType getInstance() { return instance; }

   private Anynoarray() { super("ANYNOARRAY"); }
}
