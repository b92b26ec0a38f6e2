/*
 * Builds the base list of per-object-type difference models that a Postgre schema compare runs,
 * each bound to the given CompareManager. A single lazily created instance serves all callers
 * through getInstance, and the private constructor keeps other code from making more. The version
 * 11 provider calls this one and appends to its result, so each call has to return a new, mutable
 * list.
 */
package com.raldaro.toad.compare.postgre.ui;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.postgre.ui.difference.model.AggregateDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.CollationDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.DomainDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ForeignTableDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.FunctionDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.IndexDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.MaterializedViewDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.SequenceDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TableDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TriggerDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TriggerFunctionDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TypeDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ViewDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.util.ArrayList;
import java.util.List;

public class PostgreDifferenceProvider implements IDifferenceProvider {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static PostgreDifferenceProvider instance = null;

    public static PostgreDifferenceProvider getInstance() {
        if (instance == null) {
            instance = new PostgreDifferenceProvider();
        }
        return instance;
    }

    private PostgreDifferenceProvider() {
    }

    @Override
    public List<IObjectDifference> getDifferences(CompareManager cm, IContainer source, IContainer target) {
        // A new ArrayList per call keeps insertion order, so the differences appear in the order
        // added below.
        List<IObjectDifference> diffs = new ArrayList<IObjectDifference>();
        diffs.add(new TableDifference(cm));
        diffs.add(new FunctionDifference(cm));
        diffs.add(new TriggerFunctionDifference(cm));
        diffs.add(new TriggerDifference(cm));
        diffs.add(new IndexDifference(cm));
        diffs.add(new ViewDifference(cm));
        diffs.add(new MaterializedViewDifference(cm));
        diffs.add(new TypeDifference(cm));
        diffs.add(new SequenceDifference(cm));
        diffs.add(new ForeignTableDifference(cm));
        diffs.add(new CollationDifference(cm));
        diffs.add(new DomainDifference(cm));
        diffs.add(new AggregateDifference(cm));

        return diffs;
    }
}
