/*
 * Builds ALTER TABLE ... ADD statements for the constraints of one table that differ between two
 * models. The resolved difference items are selected by the change type the provider assigns them.
 * Both add/drop and alter items are applied to the table through
 * PostgreChangeTableModelApplicator, and the resulting changed table supplies the constraint
 * definitions that PostgreConstraintClauseGenerator turns into clauses. Only add/drop items decide
 * which constraints get a statement, and the excluded and included type lists narrow that further.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTableModelApplicator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre94.PostgreConstraintClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CreateConstraintsAction {

    private final IChangeTypeProvider changeProvider;

    public CreateConstraintsAction(IChangeTypeProvider changeProvider) {
        this.changeProvider = changeProvider;
    }

    /**
     * isSource picks which side of each difference is the starting model, and constraints are
     * written as they appear on the other side. A constraint is scripted only if it matches no
     * excluded type and at least one included type, so an empty included list yields an empty
     * builder. Statements for recreated constraints come before those for newly added ones.
     */
    public StringBuilder generateAddConstraintChanges(
            boolean isSource,
            Map<GeneratorSettingsConstants, Object> settings,
            IPostgreTable table,
            List<IModelDifferenceItem> resolvedDiffItems,
            List<Class<? extends IPostgreConstraint>> excludedConstraintTypes,
            List<Class<? extends IPostgreConstraint>> includedConstraintTypes) {

        StringBuilder addConstraints = new StringBuilder();
        List<IModelDifferenceItem> constraintDiffs = new ArrayList<>();
        List<IModelDifferenceItem> addDropConstDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT);
        List<IModelDifferenceItem> alterConstraintDiffs = getDifferenceList(resolvedDiffItems, ChangeType.ALTER_TABLE_CONSTRAINT);
        // Alter items are merged in only to build the changed table below; they never produce a
        // statement of their own.
        constraintDiffs.addAll(addDropConstDiffs);
        constraintDiffs.addAll(alterConstraintDiffs);

        // Keyed by the old constraint and holding the new one. HashMap and HashSet have no fixed
        // iteration order, so statements within each group may come out in any order.
        Map<IPostgreConstraint, IPostgreConstraint> recreatedConstraints = new HashMap<>();
        Set<IPostgreConstraint> addedConstraints = new HashSet<>();
        IPostgreTable changedTable = applyChangesToTable(isSource, table, constraintDiffs);

        for (IModelDifferenceItem d : addDropConstDiffs) {
            IPostgreConstraint con = (IPostgreConstraint) (isSource ? d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT) : d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT));
            IPostgreConstraint otherCon = (IPostgreConstraint) (isSource ? d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT) : d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT));

            // Class.isInstance(null) is false, so an item with no constraint on the opposite side
            // passes this check but is skipped by the next one. Drop-only differences therefore
            // produce nothing here.
            if (excludedConstraintTypes.stream().filter(c -> c.isInstance(otherCon)).count() > 0l)
                continue;

            if (includedConstraintTypes.stream().filter(c -> c.isInstance(otherCon)).count() == 0l)
                continue;

            // For example, with isSource true, an item whose source constraint is null and whose
            // target constraint is of an included type is collected as an addition.
            if (con == null) {
                addedConstraints.add(otherCon);
                continue;
            }
            if (otherCon != null)
                recreatedConstraints.put(con, otherCon);
        }

        for (Map.Entry<IPostgreConstraint, IPostgreConstraint> en : recreatedConstraints.entrySet()) {
            IPostgreConstraint newCon = en.getValue();
            // The new constraint is looked up by name in the changed table, so the clause is built
            // from the table after every item in constraintDiffs was applied, not from the raw
            // difference object.
            Optional<IPostgreConstraint> changedCon = changedTable.getConstraints().stream().filter(c -> c.getName().equals(newCon.getName())).findFirst();
            try {
                ScriptBuilder constraintClause = PostgreConstraintClauseGenerator.getInstance().getScript(changedCon.get(), settings);
                addConstraints.append(new StringBuilder("ALTER TABLE ")
                        .append(generateTableName(settings, table))
                        .append(" ADD ")
                        .append(constraintClause)
                        .append(";\n").toString());
            } catch (ValueMissingException e) {
                // A missing value does not stop the batch: the table name and the message go into
                // a block comment, and the loop goes on to the next constraint.
                addConstraints.append(new StringBuilder("/* Unable to generate alter script for table ")
                        .append(generateTableName(settings, table))
                        .append(":\n")
                        .append(e.getMessage())
                        .append("\n*/\n")
                        .toString());
            }
        }
        for (IPostgreConstraint ac : addedConstraints) {
            // Same name lookup and statement shape as above, for constraints that have no
            // counterpart on the starting side.
            Optional<IPostgreConstraint> addedCon = changedTable.getConstraints().stream().filter(c -> c.getName().equals(ac.getName())).findFirst();
            try {
                ScriptBuilder constraintClause = PostgreConstraintClauseGenerator.getInstance().getScript(addedCon.get(), settings);
                addConstraints.append(new StringBuilder("ALTER TABLE ")
                        .append(generateTableName(settings, table))
                        .append(" ADD ")
                        .append(constraintClause)
                        .append(";\n").toString());
            } catch (ValueMissingException e) {
                addConstraints.append(new StringBuilder("/* Unable to generate alter script for table ")
                        .append(generateTableName(settings, table))
                        .append(":\n")
                        .append(e.getMessage())
                        .append("\n*/\n")
                        .toString());
            }

        }
        return addConstraints;
    }

    private IPostgreTable applyChangesToTable(boolean isSource, IPostgreTable table, List<IModelDifferenceItem> diffs) {
        return PostgreChangeTableModelApplicator.getChangedTable(diffs, table, isSource);
    }

    private List<IModelDifferenceItem> getDifferenceList(List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
        return getDifferenceStream(resolvedDiffItems, changeType).collect(Collectors.toList());
    }

    private Stream<IModelDifferenceItem> getDifferenceStream(List<IModelDifferenceItem> resolvedDiffItems, ChangeType changeType) {
        // Keeps only items whose difference type the provider maps to exactly the requested change
        // type; an item mapped to null or to any other type is dropped.
        return resolvedDiffItems.stream()
                .filter(d -> {
                    ChangeType itemChangeType = changeProvider.getSyncType(d.getDifferenceType());
                    if (itemChangeType == changeType)
                        return true;
                    return false;
                });
    }

    private String generateTableName(Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table) {
        // The schema prefix is added only when GENERATE_PARENT_NAME is present and true, which
        // gives container.table with each part passed through makeScriptName; a missing setting
        // gives the bare table name.
        if (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null && (boolean)settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))
            return (new StringBuilder()).append(PgTextHelper.getInstance().makeScriptName(table.getContainer().getName()))
                    .append(".").append(PgTextHelper.getInstance().makeScriptName(table.getName())).toString();
        return PgTextHelper.getInstance().makeScriptName(table.getName());
    }
}
