/*
 * Singleton pseudo type named FDW_HANDLER, created eagerly and shared through getInstance; the
 * constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Fdw_handler extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Fdw_handler();

   public static DbDataType getInstance() { return instance; }

   private Fdw_handler() { super("FDW_HANDLER"); }

}
