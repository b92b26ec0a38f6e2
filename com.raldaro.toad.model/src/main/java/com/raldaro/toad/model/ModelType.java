/*
 * Lists the kinds of model objects. Each kind maps to an upper-case name with spaces in place of
 * underscores, that name parses back to the constant, and the kind reports whether it can be
 * compiled.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.util.string.Str;

public enum ModelType implements IModelType {
	AGGREGATE,
	DATABASE,
	DOMAIN,
	ENUM,
	PACKAGE,
	PACKAGE_SPEC,
	PACKAGE_BODY,
	PROCEDURE,
	FUNCTION,
	TRIGGER_FUNCTION,
	TYPE,
	TYPE_BODY,
	JAVA_SOURCE,
	SEQUENCE,
	SYNONYM,
	TABLE,
	VIEW,
	MATERIALIZED_VIEW,
	COLUMN,
	SUB_COLUMN,
	CONSTRAINT,
	COLLATION,
	KEYSPACE,
	LANGUAGE,
	CLUSTER,

	DATABASE_LINK,
	TRIGGER,
	TABLESPACE,
	INDEX,
	GRANT,
	ROLE,
	RULE,
	SCHEMA,
	USER,
	UNDEFINED, PLSQL_BLOCK, SQL_BLOCK, ALIAS, ITEM_ALIAS, COMPILE_ERROR, PRIVILEGE, EVENT,

	CURSOR,
	EXCEPTION,
	CONSTANT,
	SPEC_METHOD, SERVER, VARIABLE, QUERYABLE, FOREIGN_TABLE, CHILD_FOREIGN_TABLE_LINK,
	PARENT_FOREIGN_TABLE_LINK, ROLE_ROLE, CONTAINER, USER_PRIVILEGE, DATABASE_PRIVILEGE,
	TABLE_PRIVILEGE, VIEW_PRIVILEGE, COLUMN_PRIVILEGE, ROUTINE_PRIVILEGE, PROXY_PRIVILEGE, SYSTEM_VARIABLE, STATUS_VARIABLE, UNKNOWN_USER,
	EXECUTABLE, RENAMEABLE, PACKAGE_PROCEDURE, PACKAGE_FUNCTION, AGGREGATE_FUNCTION,
	PARAMETER, USED_BY_LINK, USES_LINK, TYPE_LABEL, CONNECTOR;

	/**
	 * Input underscores become spaces and case is ignored, so "materialized_view" and
	 * "Materialized View" both give MATERIALIZED_VIEW. Null, empty or unknown input gives
	 * UNDEFINED.
	 */
	public static ModelType get(String name) {
		if (Str.isEmpty(name))
			return UNDEFINED;
		for (ModelType t : ModelType.values())
			if (t.getName().equalsIgnoreCase(name.replace('_', ' ')))
				return t;
		return UNDEFINED;
	}

	@Override
	public String getName() {
		// For example, PACKAGE_BODY gives "PACKAGE BODY".
		return name().replace('_', ' ').toUpperCase();
	}
	
	/** return true if this type is allowed to be compiled */
	public boolean isCompilable()
	{
		// Only the ten listed kinds return true, and every other kind falls through to false.
		switch (this) {
		case PACKAGE:
		case PACKAGE_SPEC:
		case PACKAGE_BODY:
		case PROCEDURE:
		case FUNCTION:
		case TRIGGER_FUNCTION:
		case TYPE:
		case TYPE_BODY:
		case VIEW:
		case TRIGGER:
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		// Keeps the underscores, unlike getName: "PACKAGE_BODY" rather than "PACKAGE BODY".
		return name();
	}

	@Override
	public String getDisplayName() {
		// Based on getName, so the display name has spaces rather than underscores.
		return Str.initcap(getName(), false);
	}
}
