/*
 * Compares a source and a target Postgre constraint and records each differing property as an item
 * on the shared IModelDifference. The caller's structure maps are copied and extended with the
 * constraint under the CONSTRAINT key, so every item recorded here carries the path of enclosing
 * objects down to this constraint. If checkModels lets the pair through and the two runtime
 * classes differ, one CONSTRAINT_TYPE item is recorded and the comparison stops. Otherwise the
 * common properties are compared, then the kind-specific helpers, each acting only when both sides
 * implement its interface, and finally the superclass comparison with the extended maps.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;

import java.util.EnumMap;
import java.util.Map;

public class PostgreConstraintComparator extends PostgreDbObjectComparator<IPostgreConstraint> {
	/**
	 * Lazily created shared instance; it is only assigned inside the synchronized getInstance.
	 */
	private static PostgreConstraintComparator instance;

	/**
	 * Creates the comparator on first call and returns the same object afterwards; the lock
	 * ensures concurrent first callers cannot each create their own instance.
	 */
	public static synchronized PostgreConstraintComparator getInstance() {
		if (instance == null) instance = new PostgreConstraintComparator();
		return instance;
	}

	/**
	 * Every comparison after the initial copy uses the extended maps, never the caller's
	 * originals.
	 */
	@Override
	public void searchForModelDifferences(IPostgreConstraint source, IPostgreConstraint target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		// New EnumMaps are filled from the caller's maps so that adding the CONSTRAINT entry
		// leaves the caller's maps unchanged.
		Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		sourceStructure.putAll(oldSourceStructure);
		Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		targetStructure.putAll(oldTargetStructure);

		// put replaces any CONSTRAINT entry already inherited from the caller's maps, so the path
		// always points at the pair being compared now.
		sourceStructure.put(DatabaseObjectType.CONSTRAINT, source);
		targetStructure.put(DatabaseObjectType.CONSTRAINT, target);

        // checkModels receives the extended maps, so any item it records already points at this
        // constraint; when it returns false nothing else is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.CONSTRAINT, sourceStructure, targetStructure)) return;
        // The Postgre helper is typed as the general DifferenceHelper and is handed to the check,
        // exclude and foreign key helpers below.
        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        // Compares exact runtime classes, not interfaces. For example, if the source's class has
        // the simple name A and the target's has B, the single item gets the description "A: B",
        // source text "A" and target text "B", and no property-level items follow.
        if (!source.getClass().equals(target.getClass())) {
            ModelDifferenceItem differenceItem = new ModelDifferenceItem(source, target, modelDifference, DifferenceType.CONSTRAINT_TYPE);
            differenceItem.setDescription(source.getClass().getSimpleName() + ": " + target.getClass().getSimpleName());
            differenceItem.setSourceText(source.getClass().getSimpleName());
            differenceItem.setTargetText(target.getClass().getSimpleName());
            differenceItem.setSourceStructureObject(sourceStructure);
            differenceItem.setTargetStructureObject(targetStructure);
            modelDifference.addDifference(differenceItem);
            // This early return also skips the superclass comparison, so a type change is reported
            // only as the one CONSTRAINT_TYPE item.
            return;
        }
        // Deferrable and initial deferred state are compared for every constraint kind, before any
        // kind-specific check.
        dHelper.getEnumDifference(source.getDeferrable(), target.getDeferrable(), modelDifference, DifferenceType.CONSTRAINT_DEFERRABLE, sourceStructure, targetStructure);
        dHelper.getEnumDifference(source.getInitialState(), target.getInitialState(), modelDifference, DifferenceType.CONSTRAINT_INITIAL_DEFERRED_STATE, sourceStructure, targetStructure);
        // The comment is compared only when the compare settings do not ignore comments; an empty
        // Optional becomes null, so the helper sees null for a missing comment.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            dHelper.getStringDifference(source.getComment().orElse(null), (target.getComment().orElse(null)), modelDifference, DifferenceType.CONSTRAINT_COMMENT, sourceStructure, targetStructure);
        }

        // Each helper below returns at once unless both sides implement its interface; the classes
        // are equal here, so only the helpers whose interface that class implements do any work.
        comparePKs(source, target, modelDifference, sourceStructure, targetStructure);
        compareUniques(source, target, modelDifference, sourceStructure, targetStructure);
        compareCheck(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
        compareExclude(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
        compareFKs(source, target, modelDifference, sourceStructure, targetStructure, dHelper);

        // The superclass pass runs last and receives the extended maps, so the items it records
        // also point at this constraint.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
	}

    /**
     * Compares two foreign keys: their own column lists and their referenced column lists through
     * ListComparator, each with its own element comparator, then the referenced table name, the
     * referenced container, the match type and the delete and update rules.
     */
    private void compareFKs(IPostgreConstraint source, IPostgreConstraint target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        if (!(source instanceof IPostgreForeignKeyConstraint && target instanceof IPostgreForeignKeyConstraint)) return;
        ListComparator.getInstance().getListDifferencesStrict(((IPostgreForeignKeyConstraint) source).getColumns(), ((IPostgreForeignKeyConstraint) target).getColumns(), PostgreConstraintColumnNameComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
        ListComparator.getInstance().getListDifferencesStrict(((IPostgreForeignKeyConstraint) source).getReferencedColumns(), ((IPostgreForeignKeyConstraint) target).getReferencedColumns(), PostgreRefColumnNameComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
        dHelper.getStringDifference(((IPostgreForeignKeyConstraint) source).getReferencedTable().getName(), ((IPostgreForeignKeyConstraint) target).getReferencedTable().getName(), modelDifference, DifferenceType.FOREIGN_KEY_REFERENCED_TABLE_NAME, sourceStructure, targetStructure);
        // The referenced table's container is compared only when at least one side references a
        // table outside its own container. For example, a source in s1 referencing s1 and a target
        // in s2 referencing s2 record no container item; a source in s1 referencing s2 makes the
        // containers get compared.
        if (!source.getContainer().getName().equals(((IPostgreForeignKeyConstraint) source).getReferencedTable().getContainerName()) ||
            !target.getContainer().getName().equals(((IPostgreForeignKeyConstraint) target).getReferencedTable().getContainerName())) {
            dHelper.getStringDifference(((IPostgreForeignKeyConstraint) source).getReferencedTable().getContainerName(), ((IPostgreForeignKeyConstraint) target).getReferencedTable().getContainerName(),modelDifference, DifferenceType.FOREIGN_KEY_REFERENCED_TABLE_CONTAINER, sourceStructure, targetStructure);
        }
        dHelper.getEnumDifference(((IPostgreForeignKeyConstraint) source).getMatchType(), ((IPostgreForeignKeyConstraint) target).getMatchType(), modelDifference, DifferenceType.FOREIGN_KEY_MATCH_OPTION, sourceStructure, targetStructure);
        dHelper.getEnumDifference(((IPostgreForeignKeyConstraint) source).getOnDeleteAction(), ((IPostgreForeignKeyConstraint) target).getOnDeleteAction(), modelDifference, DifferenceType.FOREIGN_KEY_DELETE_RULE, sourceStructure, targetStructure);
        dHelper.getEnumDifference(((IPostgreForeignKeyConstraint) source).getOnUpdateAction(), ((IPostgreForeignKeyConstraint) target).getOnUpdateAction(), modelDifference, DifferenceType.FOREIGN_KEY_UPDATE_RULE, sourceStructure, targetStructure);
    }

    /**
     * Compares the excluded element lists element by element through
     * PostgreConstraintExcludeElementComparator, then the index method and the WHERE predicate as
     * strings.
     */
    private void compareExclude(IPostgreConstraint source, IPostgreConstraint target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        if (!(source instanceof IPostgreExcludeConstraint && target instanceof IPostgreExcludeConstraint)) return;
        ListComparator.getInstance().getListDifferencesStrict(((IPostgreExcludeConstraint) source).getExcludedElements(), ((IPostgreExcludeConstraint) target).getExcludedElements(), PostgreConstraintExcludeElementComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
        dHelper.getStringDifference(((IPostgreExcludeConstraint) source).getMethod(), ((IPostgreExcludeConstraint) target).getMethod(), modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_INDEX_METHOD, sourceStructure, targetStructure);
        dHelper.getStringDifference(((IPostgreExcludeConstraint) source).getWherePredicate(), ((IPostgreExcludeConstraint) target).getWherePredicate(), modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_PREDICATE, sourceStructure, targetStructure);
    }

    /**
     * Compares the check expression as a string and the no-inherit flag as a boolean.
     */
    private void compareCheck(IPostgreConstraint source, IPostgreConstraint target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        if (!(source instanceof IPostgreCheckConstraint && target instanceof IPostgreCheckConstraint)) return;
        dHelper.getStringDifference(((IPostgreCheckConstraint) source).getExpression(), ((IPostgreCheckConstraint) target).getExpression(), modelDifference, DifferenceType.CHECK_CONSTRAINT_EXPRESSION, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(((IPostgreCheckConstraint) source).isNoInherit(), ((IPostgreCheckConstraint) target).isNoInherit(), modelDifference, DifferenceType.CHECK_CONSTRAINT_INHERITANCE, sourceStructure, targetStructure);
    }

    /**
     * Compares unique constraint column lists by column name through the shared column name
     * comparator.
     */
    private void compareUniques(IPostgreConstraint source, IPostgreConstraint target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (!(source instanceof IPostgreUniqueConstraint && target instanceof IPostgreUniqueConstraint)) return;
        ListComparator.getInstance().getListDifferencesStrict(((IPostgreUniqueConstraint) source).getColumns(), ((IPostgreUniqueConstraint) target).getColumns(), PostgreConstraintColumnNameComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Compares primary key column lists with the same column name comparator that unique and
     * foreign key constraints use.
     */
    private void comparePKs(IPostgreConstraint source, IPostgreConstraint target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        if (!(source instanceof IPostgrePrimaryKeyConstraint && target instanceof IPostgrePrimaryKeyConstraint)) return;
        ListComparator.getInstance().getListDifferencesStrict(((IPostgrePrimaryKeyConstraint) source).getColumns(), ((IPostgrePrimaryKeyConstraint) target).getColumns(), PostgreConstraintColumnNameComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Supplies the difference type under which the superclass reports a name difference between
     * two constraints.
     */
    @Override
	protected DifferenceType getNameDifferenceType() {
		return DifferenceType.CONSTRAINT_NAME;
	}
}
