/*
 * Orders database objects by name first. When names tie, ownerable pairs compare by parent name
 * joined with a collection-unique name, and other pairs compare by qualified script name. Type
 * breaks any remaining tie.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.visitor.DboNameFactory;

import java.util.Comparator;

/**
 * Compares the two items
 */
final class ItemComparator implements Comparator<IDbo> {

	@Override
	public int compare(IDbo m1, IDbo m2) {
		String text1 = m1.getName();
		String text2 = m2.getName();
		int compare;
		compare = text1.compareTo(text2);
		if (compare != 0) {
			return compare;
		}
		// Both objects must be IOwnerable; a mixed pair falls through to the script-name
		// comparison below.
		if (m1 instanceof IOwnerable && m2 instanceof IOwnerable) {
			text1 = m1.getParent().getName() + DboNameFactory.createCollectionUnique(m1);
			text2 = m2.getParent().getName() + DboNameFactory.createCollectionUnique(m2);
			compare = text1.compareTo(text2);
			if (compare != 0) {
				return compare;
			}
			return m1.getType().compareTo(m2.getType());
		}
		text1 = m1.getScriptName(true);
		text2 = m2.getScriptName(true);
		compare = text1.compareTo(text2);
		if (compare != 0) {
			return compare;
		}
		return m1.getType().compareTo(m2.getType());
	}
}
