/*
 * Declares a builder for a PostgreSQL base type whose only operation, build(), returns the
 * finished IPostgreBaseType.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;

public interface IPostgreBaseTypeBuilder extends IObjectBuilder {

	IPostgreBaseType build();

}
