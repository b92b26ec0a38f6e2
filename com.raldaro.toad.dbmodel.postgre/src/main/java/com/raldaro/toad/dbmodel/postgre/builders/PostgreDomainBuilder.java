/*
 * Collects the settings of a PostgreSQL domain and turns them into a PostgreDomain when build() is
 * called. The setters only record values and return the builder so calls can be chained. Nothing
 * is checked before build(), and any field never set is passed on as null. Constraints are added
 * to the domain in the order addConstraint was called.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreDomainBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.PostgreDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Build Domain
 *
 */
public class PostgreDomainBuilder implements IPostgreDomainBuilder {

	/**
	 * Fixed at construction; unlike the name and data type, it has no setter.
	 */
	private final IContainer parent;

	private String name;

	private IPostgreDataType dataType;

	private IDbObjectReference collation;

	private String defaultValue;

	/**
	 * Accepts any constraint, including duplicates, since the list does no checking.
	 */
	private final List<DomainConstraint> constraints = new ArrayList<>();
	
	private String comment;

	/**
	 * The name and data type given here can later be replaced by setName, setDataType or
	 * setDataTypeName.
	 */
	public PostgreDomainBuilder(final String name, final IContainer parent, final IPostgreDataType dataType) {
		this.name = name;
		this.parent = parent;
		this.dataType = dataType;
	}

	@Override
	public IPostgreDomain build() {
		// Each call creates a new domain object from the current values, so one builder can
		// produce several domains.
		final PostgreDomain domain = new PostgreDomain(this.name, this.parent, this.dataType);
		domain.setCollation(this.collation);
		for (final DomainConstraint constraint : this.constraints) {
			domain.addConstraint(constraint);
		}
		domain.setDefaultValue(this.defaultValue);
		domain.setComment(this.comment);
		domain.setDataType(this.dataType);
		return domain;
	}

	@Override
	public IPostgreDomainBuilder setCollation(final IDbObjectReference collation) {
		this.collation = collation;
		return this;
	}

	@Override
	public IPostgreDomainBuilder setDefaultValue(final String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	@Override
	public IPostgreDomainBuilder addConstraint(final DomainConstraint constraint) {
		this.constraints.add(constraint);
		return this;
	}

	@Override
	public IPostgreDomainBuilder setName(final String name) {
		this.name = name;
		return this;
	}

	@Override
	public IPostgreDomainBuilder setDataType(IPostgreDataType dataType) {
		this.dataType = dataType;
		return this;
	}



	@Override
	public IPostgreDomainBuilder setDataTypeName(final String dataTypeName) {
		// Wraps the bare type name in a new PostgreDataType, discarding any type given earlier
		// through the constructor or setDataType.
		this.dataType = new PostgreDataType(dataTypeName);
		return this;
	}

	@Override
	public IPostgreDomainBuilder setComment(String comment) {
		this.comment = comment;
		return this;
	}
}
