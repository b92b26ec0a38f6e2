/*
 * Singleton pseudo type named ANY, created eagerly and shared through getInstance, since the
 * constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Any extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Any();

   public static DbDataType getInstance() { return instance; }

   private Any() { super("ANY"); }
}
