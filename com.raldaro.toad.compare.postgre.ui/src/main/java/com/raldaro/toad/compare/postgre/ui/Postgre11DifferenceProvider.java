/*
 * Extends the base Postgre difference list with a procedure difference when both compared
 * containers hold procedures. getDifferences first takes the base provider's list and then may
 * append ProcedureDifference; callers reach the one lazily created instance through getInstance.
 */
package com.raldaro.toad.compare.postgre.ui;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.postgre.ui.difference.model.ProcedureDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.util.List;

public class Postgre11DifferenceProvider implements IDifferenceProvider {
    private static Postgre11DifferenceProvider instance = null;

    public static Postgre11DifferenceProvider getInstance() {
        if (instance == null) {
            instance = new Postgre11DifferenceProvider();
        }
        return instance;
    }

    private Postgre11DifferenceProvider() {
    }

    @Override
    public List<IObjectDifference> getDifferences(CompareManager cm, IContainer source, IContainer target) {
        // Appending to this list touches no shared state, since the base provider builds a new
        // list on each call.
        List<IObjectDifference> diffs = PostgreDifferenceProvider.getInstance().getDifferences(cm, source, target);
        // Both sides need a procedure collection: matching containers yield the base 13 entries
        // plus one, 14 in all, and if either side lacks procedures the list stays at 13.
        if (hasProcedures(source) && hasProcedures(target)) {
            diffs.add(new ProcedureDifference(cm));
        }
        return diffs;
    }

    private boolean hasProcedures(IContainer container) {
        return container.hasCollection(DatabaseObjectType.PROCEDURE);
    }
}
