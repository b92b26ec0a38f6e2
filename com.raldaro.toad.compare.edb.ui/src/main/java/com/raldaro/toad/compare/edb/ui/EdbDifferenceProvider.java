/*
 * Builds the list of difference categories for an EDB compare by taking the Postgre 11 list and
 * appending package, package body and synonym categories after it.
 */
package com.raldaro.toad.compare.edb.ui;

import com.raldaro.toad.compare.edb.ui.difference.PackageBodyDifference;
import com.raldaro.toad.compare.edb.ui.difference.PackageDifference;
import com.raldaro.toad.compare.edb.ui.difference.SynonymDifference;
import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.postgre.ui.Postgre11DifferenceProvider;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.util.List;

public class EdbDifferenceProvider implements IDifferenceProvider {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static EdbDifferenceProvider instance = null;

    /**
     * Returns the singleton instance of this class
     *
     * @return the singleton instance.
     */
    public static EdbDifferenceProvider getInstance() {
	if (instance == null) {
	    instance = new EdbDifferenceProvider();
	}
	return instance;
    }

    private EdbDifferenceProvider() {
    }

    @Override
    public List<IObjectDifference> getDifferences(CompareManager cm, IContainer source, IContainer target) {
	// The returned list is extended in place, so it must be mutable; the three EDB categories are
	// new objects on each call, bound to the given compare manager.
	List<IObjectDifference> diffs = Postgre11DifferenceProvider.getInstance().getDifferences(cm, source, target);
	diffs.add(new PackageDifference(cm));
	diffs.add(new PackageBodyDifference(cm));
	diffs.add(new SynonymDifference(cm));

	return diffs;
    }
}
