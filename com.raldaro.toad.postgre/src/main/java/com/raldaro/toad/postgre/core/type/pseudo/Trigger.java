/*
 * Singleton pseudo type named TRIGGER, created eagerly and shared through getInstance; the
 * constructor is private.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.model.type.DbDataType;

public class Trigger extends AbstractPseudoPgSqlDataType {

   private final static DbDataType instance = new Trigger();

   public static DbDataType getInstance() { return instance; }

   private Trigger() { super("TRIGGER"); }
}
