/*
 * Base for the PostgreSQL pseudo data types; each subclass hands its SQL type name to the
 * PgSqlDataType constructor.
 */
package com.raldaro.toad.postgre.core.type.pseudo;

import com.raldaro.toad.postgre.core.type.PgSqlDataType;

public abstract class AbstractPseudoPgSqlDataType extends PgSqlDataType {

   protected AbstractPseudoPgSqlDataType(String name) { super(name); }

}
