/*
 * Removes indexes from a set of database objects when a constraint with the same name on the same
 * table also appears among the differences. It first scans the differences into three candidate
 * lists: constraint items, extra tables that have constraints, and index items. Then it matches
 * each index candidate against both other lists, reading models from the target side when isSource
 * is true and from the source side otherwise. Only sortedDbos is changed; the differences list is
 * left as it is.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DifferencesPreFilter {

    /**
     * This is the single entry point. It mutates sortedDbos in place and returns nothing.
     */
    public void preFilterDifferences(List<IModelDifference> differences, boolean isSource, Set<IContainedObject> sortedDbos) {
        filterOutDuplicateIndexDifferences(differences, isSource, sortedDbos);
    }

    /**
     * The three lists below are built independently by separate passes over differences, and only
     * afterwards are they cross-matched. So the order of items in differences has no effect on
     * which indexes get removed.
     */
    private void filterOutDuplicateIndexDifferences(List<IModelDifference> differences, boolean isSource, Set<IContainedObject> sortedDbos) {
        List<IModelDifferenceItem> constraintDiffs = new ArrayList<>();
        List<IModelDifferenceItem> indexDiffs = new ArrayList<>();
        List<IModelDifferenceItem> tableDiffs = new ArrayList<>();

        for (IModelDifference diff : differences) {
            constraintDiffs.addAll(
                    diff.getModelDifferenceItems()
                            .stream()
                            .filter(item -> {
                                // Both a whole-constraint difference and a constraint type
                                // difference count as constraint candidates. Which side actually
                                // holds a model is checked only later, during matching.
                                if (item.getDifferenceType() == DifferenceType.CONSTRAINT_TYPE
                                        || item.getDifferenceType() == DifferenceType.CONSTRAINT) {
                                    return true;
                                }
                                return false;
                            })
                            .collect(Collectors.toList())
            );
        }

        for (IModelDifference diff : differences) {
            tableDiffs.addAll(
                    diff.getModelDifferenceItems()
                            .stream()
                            .filter(item -> {
                                // Only extra objects are kept, and only when the extra table has
                                // at least one constraint, checked on either side. Tables with no
                                // constraints could never match an index by name, so they are left
                                // out.
                                if (item.getDifferenceType() == DifferenceType.EXTRA_OBJECT) {
                                    if (item.getSourceModel() instanceof IMySqlTable && !((IMySqlTable) item.getSourceModel()).getConstraints().isEmpty()) {
                                        return true;
                                    }
                                    if (item.getTargetModel() instanceof IMySqlTable && !((IMySqlTable) item.getTargetModel()).getConstraints().isEmpty()) {
                                        return true;
                                    }
                                }
                                return false;
                            })
                            .collect(Collectors.toList())
            );
        }

        // Index candidates are extra indexes, checked on the compared side, plus resolved
        // whole-index differences. The models on the compared side are cast to IMySqlIndex later.
        for (IModelDifference diff : differences) {
            indexDiffs.addAll(
                    diff.getModelDifferenceItems()
                            .stream()
                            .filter(item -> {
                                if (item.getDifferenceType() == DifferenceType.EXTRA_OBJECT
                                        && (isSource ? item.getTargetModel() : item.getSourceModel()) instanceof IMySqlIndex) {
                                    return true;
                                }
                                // A whole-index difference is included only once it is marked
                                // resolved.
                                if (item.getDifferenceType() == DifferenceType.INDEX && item.isResolved()) {
                                    return true;
                                }
                                return false;
                            })
                            .collect(Collectors.toList())
            );
        }

        // For every index candidate, the constraint list is checked first and then the table list.
        // An index may be removed by either check. A repeated Set.remove of the same index has no
        // further effect.
        for (IModelDifferenceItem ind : indexDiffs) {
            for (IModelDifferenceItem con : constraintDiffs) {
                // With isSource set, both the index and the constraint are taken from the target
                // model. Otherwise both come from the source model. Sides are never mixed within
                // one comparison.
                if (isSource) {
                    if (ind.getTargetModel() != null && con.getTargetModel() != null) {
                        IMySqlIndex index = (IMySqlIndex) ind.getTargetModel();
                        IMySqlConstraint constraint = (IMySqlConstraint) con.getTargetModel();
                        // A match needs both the same table name and the same object name. For
                        // example, an index fk_order on table orders and a constraint fk_order on
                        // orders cause that index to be dropped from sortedDbos, while an index
                        // fk_order on another table is kept.
                        if (index.getTableName().equals(constraint.getTableName()) && index.getName().equals(constraint.getName())) {
                            sortedDbos.remove(index);
                        }
                    }
                    // This continue skips the source-side check below, so each pair is compared on
                    // one side only.
                    continue;
                }
                if (ind.getSourceModel() != null && con.getSourceModel() != null) {
                    IMySqlIndex index = (IMySqlIndex) ind.getSourceModel();
                    IMySqlConstraint constraint = (IMySqlConstraint) con.getSourceModel();
                    if (index.getTableName().equals(constraint.getTableName()) && index.getName().equals(constraint.getName())) {
                        sortedDbos.remove(index);
                    }
                }
            }

            // The second check covers constraints reached through an extra table rather than
            // through a constraint difference item.
            for (IModelDifferenceItem tab : tableDiffs) {
                if (isSource) {
                    IMySqlTable table = (IMySqlTable) tab.getTargetModel();
                    IMySqlIndex index = (IMySqlIndex) ind.getTargetModel();
                    // Null checks are needed because the chosen side of an extra table or index
                    // item may hold no model. The table is matched to the index by the index's
                    // table name before its constraints are scanned.
                    if (table != null && index != null && index.getTableName().equals(table.getName())) {
                        for (IMySqlConstraint con : table.getConstraints()) {
                            // Any constraint of that table with the same name as the index is
                            // enough to remove it. Several matching constraints just repeat the
                            // same removal.
                            if (con.getName().equals(index.getName())) {
                                sortedDbos.remove(index);
                            }
                        }
                    }
                    // As in the constraint loop, this keeps target-side and source-side matching
                    // apart.
                    continue;
                }
                IMySqlTable table = (IMySqlTable) tab.getSourceModel();
                IMySqlIndex index = (IMySqlIndex) ind.getSourceModel();
                if (table != null && index != null && index.getTableName().equals(table.getName())) {
                    for (IMySqlConstraint con : table.getConstraints()) {
                        if (con.getName().equals(index.getName())) {
                            sortedDbos.remove(index);
                        }
                    }
                }
            }
        }
    }
}
