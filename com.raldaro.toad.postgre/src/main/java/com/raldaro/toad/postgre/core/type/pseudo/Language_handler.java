/*
 * Singleton pseudo type named LANGUAGE_HANDLER, created eagerly and shared through getInstance;
 * the constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Language_handler extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Language_handler();

   public static DbDataType getInstance() { return instance; }

   private Language_handler() { super("LANGUAGE_HANDLER"); }

}
