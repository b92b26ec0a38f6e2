/*
 * Maps a pair of model objects to the comparator for their PostgreSQL object kind, so the compare
 * framework can pick a comparator for this database system. The choice is one ordered chain of
 * tests in getComparatorHelper. Each test asks the inherited checkInstance about one model
 * interface and, on a match, returns that kind's comparator from its getInstance method.
 * getDbSystem ties the provider to POSTGRESQL.
 */
package com.raldaro.toad.compare.comparator.postgre;

import com.raldaro.toad.compare.AbstractComparatorProvider;
import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.postgre.aggregate.PostgreAggregateComparator;
import com.raldaro.toad.compare.comparator.postgre.collation.PostgreCollationComparator;
import com.raldaro.toad.compare.comparator.postgre.domain.PostgreDomainComparator;
import com.raldaro.toad.compare.comparator.postgre.foreigntable.PostgreForeignTableComparator;
import com.raldaro.toad.compare.comparator.postgre.index.PostgreIndexComparator;
import com.raldaro.toad.compare.comparator.postgre.materializedview.PostgreMaterializedViewComparator;
import com.raldaro.toad.compare.comparator.postgre.routine.PostgreFunctionComparator;
import com.raldaro.toad.compare.comparator.postgre.routine.PostgreProcedureComparator;
import com.raldaro.toad.compare.comparator.postgre.rule.PostgreRuleComparator;
import com.raldaro.toad.compare.comparator.postgre.sequence.PostgreSequenceComparator;
import com.raldaro.toad.compare.comparator.postgre.table.PostgreTableComparator;
import com.raldaro.toad.compare.comparator.postgre.trigger.PostgreTriggerComparator;
import com.raldaro.toad.compare.comparator.postgre.type.PostgreTypeComparator;
import com.raldaro.toad.compare.comparator.postgre.view.PostgreViewComparator;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * The provider that is responsible for the return of the concrete
 * comparator by the model objects.
 *
 */
public class PostgreComparatorProvider extends AbstractComparatorProvider<IContainedObject> {
    /** {@inheritDoc} */
    @Override
    public IComparator<?> getComparatorHelper(IContainedObject sourceModel, IContainedObject targetModel) {
        // Tests run top to bottom and the first match returns. If a model object implements
        // several of the listed interfaces, the earlier test decides its comparator, so watch the
        // order when adding a kind or moving branches.
        if (checkInstance(sourceModel, targetModel, IPostgreTable.class)) {
            // Each branch hands back the comparator from getInstance rather than building one
            // here, so the provider keeps no state between calls.
            return PostgreTableComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreTrigger.class)) {
            return PostgreTriggerComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreIndex.class)) {
            return PostgreIndexComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreProcedure.class)) {
            // Procedures are tested before functions, so a pair accepted by both tests gets the
            // procedure comparator and never reaches the function branch.
            return PostgreProcedureComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreFunction.class)) {
            return PostgreFunctionComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreView.class)) {
            return PostgreViewComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreMaterializedView.class)) {
            return PostgreMaterializedViewComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreType.class)) {
            return PostgreTypeComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreSequence.class)) {
            return PostgreSequenceComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreForeignTable.class)) {
            return PostgreForeignTableComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreCollation.class)) {
            return PostgreCollationComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreDomain.class)) {
            return PostgreDomainComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreRule.class)) {
            return PostgreRuleComparator.getInstance();
        } else if (checkInstance(sourceModel, targetModel, IPostgreAggregate.class)) {
            return PostgreAggregateComparator.getInstance();
        }
        // Reached when none of the fourteen tests matches, for example for an object kind with no
        // branch above. Callers then get null instead of a comparator and must handle that case.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public DatabaseSystem getDbSystem() {
        // The chain above tests only PostgreSQL model interfaces, which matches the system
        // reported here.
        return DatabaseSystem.POSTGRESQL;
    }
}
