/*
 * Chooses the set of SQL script options that fits a database object's kind. Each visit overload
 * replaces the single options field with the EPgSqlScriptOptions set for its kind. getOptions
 * returns whatever the last visit chose, or the DEFAULT set if no visit has run. Callers therefore
 * visit an object first and read the options afterwards, and a reused instance keeps its previous
 * choice until the next visit.
 */
package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISchemaVisitor;
import com.raldaro.toad.postgre.model.IPgAggregate;
import com.raldaro.toad.postgre.model.IPgDomain;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgIndex;
import com.raldaro.toad.postgre.model.IPgMView;
import com.raldaro.toad.postgre.model.IPgRole;
import com.raldaro.toad.postgre.model.IPgSequence;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.IPgTrigger;
import com.raldaro.toad.postgre.model.IPgType;
import com.raldaro.toad.postgre.model.IPgView;
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.visitor.IPgAggregateVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgCollationVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgConstraintVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgDomainVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgFunctionVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgIndexVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgMaterializedViewVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgRoleVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgSequenceVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTriggerVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTypeVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgViewVisitor;

/**
 * The chosen options are its only state, so every visit changes just that one field.
 */
public class PgSqlScriptOptionsVisitor implements IDboVisitor, IPgTableVisitor,
		IPgViewVisitor, IPgRoleVisitor, IPgSequenceVisitor, IPgMaterializedViewVisitor, IPgDomainVisitor,
		IPgCollationVisitor, ISchemaVisitor, IPgTriggerVisitor, IPgAggregateVisitor, IPgConstraintVisitor,
		IPgTypeVisitor, IPgFunctionVisitor, IPgIndexVisitor, IDatabaseVisitor, IPgForeignTableVisitor {

	/**
	 * Starts at the DEFAULT set, so getOptions returns a set even before any visit.
	 */
	private SqlScriptOption[] options = EPgSqlScriptOptions.DEFAULT.getOptions();

	/**
	 * Returns the array held in the field, as last assigned by a visit or the initial DEFAULT.
	 */
	public SqlScriptOption[] getOptions() {
		return options;
	}

	/**
	 * Tables get the TABLE set; foreign tables go through their own overload further down.
	 */
	@Override
	public void visit(IPgTable dbo) {
		options = EPgSqlScriptOptions.TABLE.getOptions();
	}

	@Override
	public void visit(IPgView dbo) {
		options = EPgSqlScriptOptions.VIEW.getOptions();
	}

	/**
	 * The generic overload, for objects with no kind-specific set, also falls back to DEFAULT and
	 * replaces any earlier choice.
	 */
	@Override
	public void visit(IDbo dbo) {
		options = EPgSqlScriptOptions.DEFAULT.getOptions();
	}

	@Override
	public void visit(IPgRole dbo) {
		options = EPgSqlScriptOptions.ROLE.getOptions();
	}

	@Override
	public void visit(IPgSequence dbo) {
		options = EPgSqlScriptOptions.SEQUENCE.getOptions();
	}

	@Override
	public void visit(IPgMView dbo) {
		options = EPgSqlScriptOptions.MATERIALIZED_VIEW.getOptions();
	}

	/**
	 * Collations and constraints are matched on the concrete PgCollation and PgConstraint classes,
	 * while the other kinds use interfaces.
	 */
	@Override
	public void visit(PgCollation dbo) {
		options = EPgSqlScriptOptions.COLLATION.getOptions();
	}

	@Override
	public void visit(IPgDomain dbo) {
		options = EPgSqlScriptOptions.DOMAIN.getOptions();
	}

	/**
	 * Schemas and databases come through the generic ISchema and IDatabase types but still get
	 * their own PostgreSQL sets.
	 */
	@Override
	public void visit(ISchema dbo) {
		options = EPgSqlScriptOptions.SCHEMA.getOptions();
	}

	@Override
	public void visit(IPgTrigger dbo) {
		options = EPgSqlScriptOptions.TRIGGER.getOptions();
	}

	@Override
	public void visit(IPgAggregate dbo) {
		options = EPgSqlScriptOptions.AGGREGATE.getOptions();
	}

	@Override
	public void visit(IPgType dbo) {
		options = EPgSqlScriptOptions.TYPE.getOptions();
	}

	@Override
	public void visit(PgConstraint dbo) {
		options = EPgSqlScriptOptions.CONSTRAINT.getOptions();
	}

	@Override
	public void visit(IPgIndex dbo) {
		options = EPgSqlScriptOptions.INDEX.getOptions();
	}

	@Override
	public void visit(IPgFunction dbo) {
		options = EPgSqlScriptOptions.FUNCTION.getOptions();
	}

	@Override
	public void visit(IDatabase dbo) {
		options = EPgSqlScriptOptions.DATABASE.getOptions();
	}

	/**
	 * Foreign tables get the FOREIGN_TABLE set, kept apart from the TABLE set.
	 */
	@Override
	public void visit(IPgForeignTable dbo) {
		options = EPgSqlScriptOptions.FOREIGN_TABLE.getOptions();
	}
}
