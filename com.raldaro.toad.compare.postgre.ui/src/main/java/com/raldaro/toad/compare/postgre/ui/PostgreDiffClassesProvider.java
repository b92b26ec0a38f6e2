/*
 * Lists twelve Postgre difference model classes as Class objects for consumers of
 * IDiffClassesProvider. getDiffClasses builds a fresh ArrayList on each call, so a caller may add
 * to or reorder the result without affecting later calls or other callers.
 */
package com.raldaro.toad.compare.postgre.ui;

import com.raldaro.toad.compare.helper.IDiffClassesProvider;
import com.raldaro.toad.compare.postgre.ui.difference.model.AggregateDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.CollationDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.DomainDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.FunctionDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.IndexDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.MaterializedViewDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.RuleDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.SequenceDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TableDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TriggerDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TypeDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ViewDifference;

import java.util.ArrayList;
import java.util.List;

public class PostgreDiffClassesProvider implements IDiffClassesProvider {

    /**
     * Public no-argument constructor; PostgreCompareUi creates one on each getDiffClassesProvider
     * call.
     */
    public PostgreDiffClassesProvider() {
    }

    @Override
    public List<Class<?>> getDiffClasses() {
        // ArrayList keeps insertion order, so callers see the classes in the order of the adds
        // below.
        List<Class<?>> diffClasses = new ArrayList<Class<?>>();
        diffClasses.add(FunctionDifference.class);
        diffClasses.add(TableDifference.class);
        diffClasses.add(TriggerDifference.class);
        diffClasses.add(IndexDifference.class);
        diffClasses.add(ViewDifference.class);
        diffClasses.add(MaterializedViewDifference.class);
        diffClasses.add(TypeDifference.class);
        diffClasses.add(SequenceDifference.class);
        diffClasses.add(CollationDifference.class);
        diffClasses.add(DomainDifference.class);
        diffClasses.add(RuleDifference.class);
        diffClasses.add(AggregateDifference.class);
        return diffClasses;
    }
}
