/*
 * Builds a PostgreSQL table constraint clause. It writes an optional CONSTRAINT name, then a body
 * chosen by the runtime interface of the constraint (foreign key, primary key, unique, exclude or
 * check), then the deferrable and initial-state text. Each body method casts the clause to its
 * subtype and appends keywords and bracketed lists to the one shared builder. The primary key,
 * unique and exclude bodies may also add index storage parameters when GENERATE_STORAGE_ATTRIBUTES
 * is true. A constraint matching none of the five interfaces gets only its name and deferral
 * parts.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraintWithParameters;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class PostgreConstraintClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreConstraint> {

    private static PostgreConstraintClauseGenerator instance;

    public static PostgreConstraintClauseGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreConstraintClauseGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreConstraint clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        PostgreScriptBuilder builder = new PostgreScriptBuilder();
        //if constraint name not empty use it
        if (!Str.isEmpty(clause.getName())) {
            // Keyword and name are written together, so an unnamed constraint carries no
            // CONSTRAINT prefix and PostgreSQL assigns a name itself.
            builder.appendKeyword("CONSTRAINT");
            builder.appendName(clause.getName());
        }
        //generating constraint depends on its type
        if (clause instanceof IPostgreForeignKeyConstraint) {
            // The first matching instanceof check wins, so a clause implementing several of these
            // interfaces is treated as the earliest one, with foreign key checked first.
            generateForeignKey(clause, settings, builder);
        } else if (clause instanceof IPostgrePrimaryKeyConstraint) {
            generatePrimaryKey(clause, builder, settings);

        } else if (clause instanceof IPostgreUniqueConstraint) {
            generateUniqueConstraint(clause, builder, settings);

        } else if (clause instanceof IPostgreExcludeConstraint) {
            generateExcludeConstraint(clause, settings, builder);

        } else if (clause instanceof IPostgreCheckConstraint) {
            generateCheckConstraint(clause, builder);
        }
        //appending deferrable and initially properties
        if (clause.getDeferrable() != null) {
            // Deferrable and initial state are added after the body for every constraint type, in
            // this order, matching PostgreSQL's DEFERRABLE then INITIALLY placement.
            builder.append(clause.getDeferrable());
        }
        if (clause.getInitialState() != null) {
            builder.append(clause.getInitialState());
        }
        return builder;
    }

    /**
     * The cast assumes getScript already matched IPostgreCheckConstraint; the expression is always
     * put in brackets, and NO INHERIT is written through appendBooleanTrue driven by isNoInherit.
     */
    protected void generateCheckConstraint(IPostgreConstraint clause, PostgreScriptBuilder builder) {
        builder.appendKeyword("CHECK");
        builder.appendInBrackets(((IPostgreCheckConstraint) clause).getExpression());
        builder.appendBooleanTrue("NO INHERIT", ((IPostgreCheckConstraint) clause).isNoInherit());
    }

    /**
     * Produces EXCLUDE, then USING method, the bracketed element list, the storage parameters and
     * WHERE predicate, in the order PostgreSQL requires; USING is written only for a non-empty
     * method.
     */
    private void generateExcludeConstraint(IPostgreConstraint clause, Map<GeneratorSettingsConstants, Object> settings, PostgreScriptBuilder builder) throws ValueMissingException {
        builder.appendKeyword("EXCLUDE");
        if (!Str.isEmpty(((IPostgreExcludeConstraint) clause).getMethod())) {
            builder.appendWithPrefix("USING", ((IPostgreExcludeConstraint) clause).getMethod());
        }
        // Each excluded element is rendered into its own builder as column or expression, optional
        // operator class, ordering and nulls placement, then WITH and the operator; for example,
        // column c with operator && and nothing else set gives c WITH &&.
        builder.appendList(true,
                (element, elementSettings) -> {
                    ExcludedElementWithOperator excludedElement = element;
                    PostgreScriptBuilder elementBuilder = new PostgreScriptBuilder();
                    //generation of the excluded element
                    elementBuilder.append(excludedElement.getColumnOrExpression());
                    if (!Str.isEmpty(excludedElement.getOperatorClass())) {
                        elementBuilder.append(excludedElement.getOperatorClass());
                    }
                    // A null Boolean means the option was not given and nothing is written; true
                    // or false picks the keyword, and the flag is passed along as the second
                    // argument.
                    if (excludedElement.isExcludedElementAscending() != null) {
                        elementBuilder.append(excludedElement.isExcludedElementAscending() ? "ASC" : "DESC",excludedElement.isExcludedElementAscending());
                    }
                    if (excludedElement.areNullsFirst() != null) {
                        elementBuilder.append(excludedElement.areNullsFirst() ? "NULLS FIRST" : "NULLS LAST", excludedElement.areNullsFirst());
                    }
                    //generation of operator
                    elementBuilder.append("WITH");
                    elementBuilder.append(excludedElement.getOperator());
                    return elementBuilder;
                }, settings, ((IPostgreExcludeConstraint) clause).getExcludedElements());
        //storage parameters
        generateStorageParams(clause, settings, builder);

        // The WHERE predicate goes after the storage parameters because PostgreSQL places index
        // parameters before WHERE in an EXCLUDE constraint.
        if (((IPostgreExcludeConstraint) clause).getWherePredicate() != null) {
            builder.append("WHERE");
            builder.appendInBrackets(((IPostgreExcludeConstraint) clause).getWherePredicate());
        }
    }

    /**
     * Shared by the primary key, unique and exclude bodies, and it appends only for clauses that
     * implement IPostgreConstraintWithParameters.
     */
    private void generateStorageParams(IPostgreConstraint clause, Map<GeneratorSettingsConstants, Object> settings, PostgreScriptBuilder builder) {
        InstanceOfConditionResolver.of(clause, IPostgreConstraintWithParameters.class).isInstanceOf(con -> {
            //append storage parameters if its allowed
            if ((boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_STORAGE_ATTRIBUTES, Boolean.FALSE)) {
                if (con.getIndexParameters().isPresent()) {
                    // Parameter text comes from PostgreIndexStoredParametersGenerator, and a
                    // ValueMissingException from it is logged instead of rethrown, so getScript
                    // carries on with the rest of the constraint.
                    try {
                        builder.append(con.getIndexParameters().get(), PostgreIndexStoredParametersGenerator.getInstance(), settings);
                    } catch (ValueMissingException e) {
                        Logger.getLogger(this.getClass()).error(e);
                    }
                }
            }
        });
    }

    /**
     * Writes UNIQUE, the bracketed column names and then any storage parameters.
     */
    private void generateUniqueConstraint(IPostgreConstraint clause, PostgreScriptBuilder builder, Map<GeneratorSettingsConstants, Object> settings) {
        //appending keywords UNIQUE
        builder.appendKeyword("UNIQUE");
                //generating index columns
        builder.appendNameList(true, ((IPostgreUniqueConstraint) clause).getColumns().toArray(new ComparableStringListItem[]{}));
        generateStorageParams(clause, settings, builder);
    }

    /**
     * Writes PRIMARY KEY, the bracketed column names and then any storage parameters.
     */
    private void generatePrimaryKey(IPostgreConstraint clause, PostgreScriptBuilder builder, Map<GeneratorSettingsConstants, Object> settings) {
        //appending keywords PRIMARY KEY
        builder.appendKeyword("PRIMARY KEY");
                //generating constraint columns
        builder.appendNameList(true, ((IPostgrePrimaryKeyConstraint) clause).getColumns().toArray(new ComparableStringListItem[]{}));
        generateStorageParams(clause, settings, builder);
    }

    /**
     * Writes FOREIGN KEY (columns) REFERENCES table (columns), then MATCH, ON DELETE and ON
     * UPDATE, each only when its value is non-null, in PostgreSQL's required order.
     */
    private void generateForeignKey(IPostgreConstraint clause, Map<GeneratorSettingsConstants, Object> settings, PostgreScriptBuilder builder) {
        //appending FOREIGN KEY keywords
        builder.appendKeyword("FOREIGN KEY");
        //appending fk columns
        builder.appendNameList(true, ((IPostgreForeignKeyConstraint) clause).getColumns().toArray(new ComparableStringListItem[]{}));
        //appending REFERENCES keyword
        builder.appendKeyword("REFERENCES");
        //generating script for referenced table reference
        DbObjectReference refTable = ((IPostgreForeignKeyConstraint) clause).getReferencedTable();
        // The referenced table is rendered by PostgreDbReferenceGenerator, which also receives the
        // owning container's name, so clause.getContainer() must be non-null for foreign keys.
        builder.append(PostgreDbReferenceGenerator.getInstance().getScript(refTable, settings, clause.getContainer().getName()));
        //appending referenced columns ref
        builder.appendNameList(true, ((IPostgreForeignKeyConstraint) clause).getReferencedColumns().toArray(new ComparableStringListItem[]{}));
        //generating match clause;
        EnumWrapper<IPostgreForeignKeyConstraint.MatchType> matchType = ((IPostgreForeignKeyConstraint) clause).getMatchType();
        // Each of the three trailing clauses is independent; for example, with only an on-delete
        // action set, just ON DELETE and that action follow the referenced columns.
        if (matchType != null) {
            builder.appendWithPrefix("MATCH", matchType);
        }
        //generate on delete action script
        if (((IPostgreForeignKeyConstraint) clause).getOnDeleteAction() != null) {
            builder.appendWithPrefix("ON DELETE", ((IPostgreForeignKeyConstraint) clause).getOnDeleteAction());
        }
        //generate on update action script
        if (((IPostgreForeignKeyConstraint) clause).getOnUpdateAction() != null) {
            builder.appendWithPrefix("ON UPDATE", ((IPostgreForeignKeyConstraint) clause).getOnUpdateAction());
        }
    }
}
