/*
 * Returns the table's copy from getCopy with its foreign key constraints removed. When that copy
 * has a partitioning extension, foreign keys are also removed from every partition definition the
 * extension exposes.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;

import java.util.List;
import java.util.stream.Collectors;

public class RemoveForeignKeysAction {

    public IPostgreTable removeForeignKeys(IPostgreTable table) {
        IPostgreTable tableCopy = table.getCopy();
        // Foreign keys are collected into a separate list before removal, so removeConstraint
        // never runs while the stream over getConstraints() is still reading.
        List<IPostgreConstraint> foreignKeys = tableCopy.getConstraints().stream().filter(c -> (c instanceof IPostgreForeignKeyConstraint)).collect(Collectors.toList());
        foreignKeys.stream().forEach(tableCopy::removeConstraint);

        IPostgrePartitioningTableExtension partitioning = tableCopy.getExtension(IPostgrePartitioningTableExtension.class);

        if (partitioning != null)
        {
            partitioning.getPartitionDefinitions().stream().forEach(tab -> {
                List<IPostgreConstraint> fks = tab.getConstraints().stream().filter(c -> (c instanceof IPostgreForeignKeyConstraint)).collect(Collectors.toList());
                fks.stream().forEach(tab::removeConstraint);
            });
        }

        return tableCopy;
    }
}
