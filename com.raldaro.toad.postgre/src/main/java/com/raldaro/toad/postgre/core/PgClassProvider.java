/*
 * Maps abstract model types, parser categories and generic interfaces to the PostgreSQL model
 * classes that represent them. Callers get the shared instance through getInstance. They then ask
 * getClass for one class per model type, or getClasses for arrays of candidate class lists. The
 * generic and platform methods convert between interface and PostgreSQL classes in either
 * direction. Type lookups resolve by display name through ModelType, so types sharing a display
 * name map alike, and the static class arrays are handed out by the group getters as they are.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.ModelClassProvider;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.IPgQueryable;
import com.raldaro.toad.postgre.model.PgAggregate;
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgDomain;
import com.raldaro.toad.postgre.model.PgEnum;
import com.raldaro.toad.postgre.model.PgForeignTable;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.postgre.model.PgMView;
import com.raldaro.toad.postgre.model.PgProcedure;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.postgre.model.PgSequence;
import com.raldaro.toad.postgre.model.PgServer;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.postgre.model.PgTriggerFunction;
import com.raldaro.toad.postgre.model.PgType;
import com.raldaro.toad.postgre.model.PgView;

import java.util.List;

public class PgClassProvider extends ModelClassProvider {

	/**
	 * Each getter below returns these arrays themselves, so every caller shares one instance and
	 * must not write into it.
	 */
	private static final Class<?>[] ROLES = {PgRole.class};
	protected static final Class<?>[] QUERYABLES = {PgTable.class, PgForeignTable.class, PgView.class, PgMView.class};
	protected static final Class<?>[] SCHEMAS = {PgSchema.class};
	protected static final Class<?>[] DATABASES = {PgDatabase.class};
	protected static final Class<?>[] PROCEDURES = {PgProcedure.class};
	protected static final Class<?>[] FUNCTIONS = {PgFunction.class};
	protected static final Class<?>[] COLLATIONS = {PgCollation.class};
	protected static final Class<?>[] DOMAINS = {PgDomain.class};
	protected static final Class<?>[] AGGREGATES = {PgAggregate.class};
	protected static final Class<?>[] INDEXES = {PgIndex.class};
	protected static final Class<?>[] TYPES = {PgType.class};

	/**
	 * The JVM initializes this holder only when getInstance first touches it, and class
	 * initialization runs once, so one provider is built lazily without explicit locking.
	 */
	private static class LazyHolder {

		private static final PgClassProvider INSTANCE = new PgClassProvider();
	}

	public static PgClassProvider getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * Protected rather than private so subclasses can extend the mapping while ordinary callers go
	 * through getInstance.
	 */
	protected PgClassProvider() {
	}

	/**
	 * Returns null for a null type but IDbo.class for any type not listed, so callers can tell a
	 * missing type from an unmapped one.
	 */
	public Class<? extends IDbo> getClass(IModelType type) {
		if (type == null) return null;
		// The constant is found from the display name, not the type object, so any IModelType with
		// a matching name maps the same way.
		switch (ModelType.get(type.getDisplayName())) {
			case AGGREGATE:
				return PgAggregate.class;
			case DATABASE:
				return PgDatabase.class;
			case DOMAIN:
				return PgDomain.class;
			case ENUM:
				return PgEnum.class;
			case PROCEDURE:
				return PgProcedure.class;
			case FUNCTION:
				return PgFunction.class;
			case TRIGGER_FUNCTION:
				return PgTriggerFunction.class;
			case TYPE:
				return PgType.class;
			case SEQUENCE:
				return PgSequence.class;
			case TABLE:
				return PgTable.class;
			case VIEW:
				return PgView.class;
			case MATERIALIZED_VIEW:
				return PgMView.class;
			case COLUMN:
				return PgColumn.class;
			case CONSTRAINT:
				return PgConstraint.class;
			case COLLATION:
				return PgCollation.class;
			// Database links resolve to the same class as databases.
			case DATABASE_LINK:
				return PgDatabase.class;
			case TRIGGER:
				return PgTrigger.class;
			case INDEX:
				return PgIndex.class;
			case ROLE:
				return PgRole.class;
			case SCHEMA:
				return PgSchema.class;
			case SERVER:
				return PgServer.class;
			case FOREIGN_TABLE:
				return PgForeignTable.class;
			default:
				return IDbo.class;
		}
	}

	@SuppressWarnings("unchecked")
	public List<Class<? extends IDbo>>[] getClasses(Category category) {
		// Calls and table references get classes not tied to one model type; every other category
		// defers to the lookup by its model type.
		switch (category) {
			case CALL:
				return getArray(PgFunction.class);
			case JOIN_TABLE_REFERENCE: case TABLE_REFERENCE:
				return getArray(IPgQueryable.class);
		}
		return getClasses(category.getType());
	}

	@SuppressWarnings("unchecked")
	public List<Class<? extends IDbo>>[] getClasses(IModelType type) {
		if (type == null) return getArray(IDbo.class);
		// Checked before the display-name switch, so a ConstraintType yields table and constraint
		// only, while a type displayed as CONSTRAINT also admits PgForeignTable.
		if (type instanceof ConstraintType) {
			return new List[] {getList(new Class[] {PgTable.class, PgConstraint.class})};
		}
		switch (ModelType.get(type.getDisplayName())) {
			case COLUMN:
				// Each returned array holds a single list naming the parent class first and the
				// member class after it.
				return new List[] {getList(new Class[] {IPgQueryable.class, PgColumn.class})};
			case CONSTRAINT:
				return new List[] {getList(new Class[] {PgTable.class, PgForeignTable.class, PgConstraint.class})};
			case SCHEMA:
				return new List[] {getListWithContainer()};
		}
		// Remaining types fall back to the one class from getClass, including IDbo.class for
		// unmapped types.
		return getArray(getClass(type));
	}

	public Class<PgSchema> getContainerClass() {
		return PgSchema.class;
	}

	public Class<?>[] getContainerClasses() {
		return SCHEMAS;
	}

	public Class<?>[] getProcedureClasses() {
		return PROCEDURES;
	}

	public Class<?>[] getFunctionClasses() {
		return FUNCTIONS;
	}

	public Class<IDbo>[] getQueryableClasses() {
		return (Class<IDbo>[]) QUERYABLES;
	}

	public Class<? extends IDbo> getConstraintClass() {
		return PgConstraint.class;
	}

	public Class<?>[] getTypeClasses() {
		return TYPES;
	}

	@Override
	public Class<? extends IDbo> getGenericClass(Class<? extends IDbo> aClass) {
		// isAssignableFrom is true when aClass is the PostgreSQL class itself or any of its
		// supertypes, so test order decides broad inputs: passing IDbo.class matches this first
		// test and yields ISqlTable.class.
		if (aClass.isAssignableFrom(PgTable.class)) return ISqlTable.class;
		if (aClass.isAssignableFrom(PgView.class)) return IView.class;
		if (aClass.isAssignableFrom(PgMView.class)) return IMaterializedView.class;
		if (aClass.isAssignableFrom(PgColumn.class)) return ISqlColumn.class;
		if (aClass.isAssignableFrom(IConstraint.class)) return PgConstraint.class;
		// Classes matching none of the tests are left to the base provider.
		return super.getGenericClass(aClass);
	}

	@Override
	public Class<? extends IDbo> getPlatformClass(Class<? extends IDbo> aClass) {
		// The reverse direction: an interface or any of its supertypes passed in maps to the
		// PostgreSQL class, and the first matching test wins.
		if (aClass.isAssignableFrom(ISqlTable.class)) return PgTable.class;
		if (aClass.isAssignableFrom(IView.class)) return PgView.class;
		if (aClass.isAssignableFrom(IMaterializedView.class)) return PgMView.class;
		if (aClass.isAssignableFrom(ISqlColumn.class)) return PgColumn.class;
		if (aClass.isAssignableFrom(IConstraint.class)) return PgConstraint.class;
		return super.getPlatformClass(aClass);
	}

	/**
	 * Users are modeled by the role class alone.
	 */
	public Class<?>[] getUserClasses() {
		return ROLES;
	}

	public Class<?>[] getIndexClasses() {
		return INDEXES;
	}

	public Class<?>[] getDomainClasses() {
		return DOMAINS;
	}

	public Class<?>[] getCollationsClasses() {
		return COLLATIONS;
	}

	public Class<?>[] getAggregateClasses() {
		return AGGREGATES;
	}

	public Class<?>[] getDatabaseClasses() {
		return DATABASES;
	}
}
