/*
 * Picks the script option set for a database object with the visitor pattern. When an object is
 * visited, the overload for its type stores that kind's options, taken from EPgSqlScriptOptions
 * or, for packages, from EEdbSqlScriptOptions. The caller then reads them with getOptions. The
 * options start as the DEFAULT set, so reading before any visit yields DEFAULT. Each visit
 * overwrites the field, so an instance holds only the last object's options and should be read
 * right after that visit.
 */
package com.raldaro.toad.edb.core.sql;

import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageVisitor;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISchemaVisitor;
import com.raldaro.toad.postgre.core.sql.EPgSqlScriptOptions;
import com.raldaro.toad.postgre.model.IPgAggregate;
import com.raldaro.toad.postgre.model.IPgDomain;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgIndex;
import com.raldaro.toad.postgre.model.IPgMView;
import com.raldaro.toad.postgre.model.IPgProcedure;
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
import com.raldaro.toad.postgre.model.visitor.IPgProcedureVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgRoleVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgSequenceVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTriggerVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTypeVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgViewVisitor;

/**
 * Each visitor interface contributes the overload for one object kind, while visit(IDbo) handles a
 * generic object.
 */
public class EdbSqlScriptOptionsVisitor implements IDboVisitor, IPgTableVisitor, IPgViewVisitor, IPgRoleVisitor, IPgSequenceVisitor,
        IPgMaterializedViewVisitor, IPgDomainVisitor, IPgCollationVisitor, ISchemaVisitor, IPgTriggerVisitor,
        IPgAggregateVisitor, IPgConstraintVisitor, IPgTypeVisitor, IPgProcedureVisitor, IPgFunctionVisitor,
        IPgIndexVisitor, IEdbPackageVisitor, IDatabaseVisitor, IPgForeignTableVisitor {

    /**
     * Stores the enum constants' shared arrays rather than copies, so changing an element of the
     * returned array affects every later use of that constant.
     */
    private SqlScriptOption[] options = EPgSqlScriptOptions.DEFAULT.getOptions();

    public SqlScriptOption[] getOptions() {
        return options;
    }

    @Override
    public void visit(IPgTable iTable) {
        options = EPgSqlScriptOptions.TABLE.getOptions();
    }

    @Override
    public void visit(IPgView iView) {
        options = EPgSqlScriptOptions.VIEW.getOptions();
    }

    @Override
    public void visit(IDbo iDbo) {
        // Resets to DEFAULT rather than keeping the options of a previously visited object.
        options = EPgSqlScriptOptions.DEFAULT.getOptions();
    }

    @Override
    public void visit(IPgRole iGpRole) {
        options = EPgSqlScriptOptions.ROLE.getOptions();
    }

    @Override
    public void visit(IPgSequence iPgSequence) {
        options = EPgSqlScriptOptions.SEQUENCE.getOptions();
    }

    @Override
    public void visit(IPgMView iPgMView) {
        options = EPgSqlScriptOptions.MATERIALIZED_VIEW.getOptions();
    }

    @Override
    public void visit(PgCollation pgCollation) {
        // Collations and constraints are matched by their concrete classes, PgCollation and
        // PgConstraint, not by interfaces.
        options = EPgSqlScriptOptions.COLLATION.getOptions();
    }

    @Override
    public void visit(IPgDomain iPgDomain) {
        options = EPgSqlScriptOptions.DOMAIN.getOptions();
    }

    @Override
    public void visit(ISchema iSchema) {
        // Schemas use the PostgreSQL SCHEMA set, because there is no platform-specific set for
        // them.
        options = EPgSqlScriptOptions.SCHEMA.getOptions();
    }

    @Override
    public void visit(IPgType iPgType) {
        options = EPgSqlScriptOptions.TYPE.getOptions();
    }

    @Override
    public void visit(PgConstraint pgConstraint) {
        options = EPgSqlScriptOptions.CONSTRAINT.getOptions();
    }

    @Override
    public void visit(IPgIndex iPgIndex) {
        options = EPgSqlScriptOptions.INDEX.getOptions();
    }

    @Override
    public void visit(IPgFunction iFunction) {
        // Functions and procedures map to separate sets: FUNCTION here and PROCEDURE for
        // IPgProcedure.
        options = EPgSqlScriptOptions.FUNCTION.getOptions();
    }

    @Override
    public void visit(IPgTrigger iTrigger) {
        options = EPgSqlScriptOptions.TRIGGER.getOptions();
    }

    @Override
    public void visit(IPgAggregate iPgAggregate) {
        options = EPgSqlScriptOptions.AGGREGATE.getOptions();
    }

    @Override
    public void visit(IEdbPackage iEdbPackage) {
        // The only overload that reads from EEdbSqlScriptOptions. Package scripts therefore get
        // SCHEMA and COMMENT set to false instead of a PostgreSQL set.
        options = EEdbSqlScriptOptions.PACKAGE.getOptions();
    }

    @Override
    public void visit(IDatabase iDatabase) {
        // A whole database gets its own DATABASE set, distinct from the SCHEMA set used for
        // schemas.
        options = EPgSqlScriptOptions.DATABASE.getOptions();
    }

    @Override
    public void visit(IPgProcedure iPgProcedure) {
        options = EPgSqlScriptOptions.PROCEDURE.getOptions();
    }

    @Override
    public void visit(IPgForeignTable iForeignTable) {
        // Foreign tables get the FOREIGN_TABLE set, separate from the TABLE set used for regular
        // tables, even though they share table child kinds in the load tree.
        options = EPgSqlScriptOptions.FOREIGN_TABLE.getOptions();
    }
}
