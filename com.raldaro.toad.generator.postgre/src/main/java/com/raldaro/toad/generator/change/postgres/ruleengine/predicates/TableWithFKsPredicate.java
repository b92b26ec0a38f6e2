/*
 * Tells whether a table has at least one foreign-key constraint, either on the table itself or on
 * any partition definition of its partitioning extension.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;

import java.util.Optional;
import java.util.function.Predicate;

public class TableWithFKsPredicate implements Predicate<IPostgreTable> {

    @Override
    public boolean test(IPostgreTable t) {
        // A null extension becomes an empty Optional, so the partition branch yields FALSE instead
        // of failing.
        Optional<IPostgrePartitioningTableExtension> partitioning = Optional.ofNullable(t.getExtension(IPostgrePartitioningTableExtension.class));
        // Partitions are checked first. Because || short-circuits, the table's own constraints are
        // scanned only when no partition has a foreign key.
        if (partitioning.map(
                    part -> part.getPartitionDefinitions().stream()
                            .flatMap(tab -> tab.getConstraints().stream())
                            .filter(c -> c instanceof IPostgreForeignKeyConstraint)
                    .count() > 0)
                .orElse(Boolean.FALSE)
                || t.getConstraints().stream()
                .filter(c -> c instanceof IPostgreForeignKeyConstraint)
                .count() > 0 )
            return true;
        return false;
    }

}
