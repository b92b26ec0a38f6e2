package com.raldaro.toad.dbmodel.postgre.api.postgre.domain;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.PostgreDomain;

import java.util.List;

/**
 * Represents a domain schema object - 
 * An enhanced version of a datatype optionally including a 
 * collation and a default value and table/attribute constraint 
 * expressions of type: CHECK(expression)
 *
 * Prerequisites:
 * ---------------
 * The domain name must be unique within the namespace.
 * The name can be schema-qualified.
 *
 */
public interface IPostgreDomain 
extends IContainedObject, IOwned, ICommented {
	// Name inherited from IContainedObject
	// Schema inherited from IContainedObject 
	// The constraints list is mandatory and may be a zero-length list
	// Commented inherited from ICommented

	@Override
	public void setName(String name);
	
	/**
	 * Returns the concrete PostgreDomain type, so callers of the copy reach implementation members
	 * without a cast.
	 */
	@Override
	public PostgreDomain getCopy();

	/*
	 * Datatype
	 * ---------------
	 * The data type of the domain constraint
	 * The data type can also be an SQL array data type: [] syntax
	 */
	public IPostgreDataType getDataType();
	/**
	 * The data type may be an array type written with [] syntax.
	 */
	public void setDataType(IPostgreDataType type);

	/*
	 * Collation
	 * ---------------
	 * An optional collate clause, can be a database object of type collation
	 * or any other collation identifier
	 */
	public IDbObjectReference getCollation();
	/**
	 * Takes an object reference rather than a string, so the collation can point at a collation
	 * object or name any other identifier.
	 */
	public void setCollation(IDbObjectReference collation);

	/*
	 * Default
	 * If a value is not specified for the domain column on an INSERT command, 
	 * then the domain's default value - or null if no default has been defined - 
	 * will be used for that column.
	 */
	public String getDefaultValue();
	/**
	 * The default is kept as raw expression text; no default set means null is inserted for the
	 * column.
	 */
	public void setDefaultValue(String defaultvalue);

	/*
	 * Constraint expressions
	 * ---------------
	 * The constraint values are modeled in the domain constraint class
	 * as a "CHECK( < expression> )".
	 */
	public List<DomainConstraint> getConstraints();
	/**
	 * Each entry models one CHECK(expression); the list may be empty but is mandatory.
	 */
	public void addConstraint(DomainConstraint expression);
	/**
	 * Removes one constraint entry from the mandatory constraint list.
	 */
	public void removeConstraint(DomainConstraint expression);
}
