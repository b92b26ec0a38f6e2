/*
 * Base for Maria table rules: by default it reports no difference type and accepts every item with
 * an OK status, while subclasses build the changed table model through the protected helper.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.generator.change.mysql.MySqlChangeTableModelApplicator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MariaTableRule extends CompareRule {

	@Override
	public DifferenceType getType() {
		return null;
	}

	@Override
	public IStatus apply(final IModelDifferenceItem item, final boolean leftToRight) {
		return Status.OK_STATUS;
	}

	/**
	 * The compare direction is inverted before it goes to the applicator.
	 */
	protected IMySqlTable applyChangesToModel(IModelDifferenceItem item, boolean leftToRight) {
		return MySqlChangeTableModelApplicator.createChangedModel(item.getModelDifference(), !leftToRight);
	}
}
