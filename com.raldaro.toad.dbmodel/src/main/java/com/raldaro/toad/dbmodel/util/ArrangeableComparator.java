/*
 * Orders arrangeable objects ascending by getOrder; order 2 sorts before 5, since 2 - 5 is
 * negative.
 */
package com.raldaro.toad.dbmodel.util;

import java.io.Serializable;
import java.util.Comparator;

public final class ArrangeableComparator
	implements Comparator<IArrangeableObject>, 
	           Serializable {
	private static final long serialVersionUID = -905384158341363540L;

	@Override
	public int compare(IArrangeableObject o1, IArrangeableObject o2) {
		return o1.getOrder() - o2.getOrder();
	}

}
