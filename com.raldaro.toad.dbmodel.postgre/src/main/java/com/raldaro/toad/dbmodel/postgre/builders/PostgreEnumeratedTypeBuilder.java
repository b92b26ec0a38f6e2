/*
 * Builds a PostgreSQL enumerated type from a name and its container, both required non-null at
 * construction so build() can pass them straight on.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreEnumeratedTypeBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreEnumType;

import java.util.Objects;

class PostgreEnumeratedTypeBuilder implements IPostgreEnumeratedTypeBuilder {

	private final String name;

	private final IContainer container;

	PostgreEnumeratedTypeBuilder(String name, IContainer container) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(container);
		this.name = name;
		this.container = container;

	}

	@Override
	public IPostgreEnumeratedType build() {
		// Each call returns a new PostgreEnumType.
		return new PostgreEnumType(name, container);
	}

}
