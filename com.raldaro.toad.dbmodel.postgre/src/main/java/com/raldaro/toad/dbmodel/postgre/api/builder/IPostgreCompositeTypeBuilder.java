/*
 * Declares a builder for a composite type; its attributes are supplied through the factory's
 * typeComposite call, and build() yields the type.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;

public interface IPostgreCompositeTypeBuilder extends IObjectBuilder {

	IPostgreCompositeType build();

}
