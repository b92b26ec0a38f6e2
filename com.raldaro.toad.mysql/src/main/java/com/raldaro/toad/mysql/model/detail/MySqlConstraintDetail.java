/*
 * Detail for a MySQL constraint that finds its wrapped object under the key made of the parent
 * name, a dot and its own name, reusing the cached container through WrapperUtil.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.util.WrapperUtil;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.util.logging.Logger;

/**
 * This class is implementation wrapped object detail for MySql Constraints.
 *
 */
public class MySqlConstraintDetail extends MySqlDetail {
	
	public MySqlConstraintDetail(Dbo rootDbo) {
		super(rootDbo, DatabaseObjectType.CONSTRAINT);
	}

	@Override
	public IObject loadWrapped() {
		IContainer container = null;
		try {
			container = WrapperUtil.getContainer(this, type, dbContainer);
		} catch (ModelLoadException e) {
			Logger.getLogger(getClass()).error(e);
		}
		dbContainer = container;
		// For a constraint named pk whose parent is orders, the key is orders.pk; a failed
		// container load gives null.
		return container != null ? container.getCollection(type).get(getParentName() + "." + getName()) : null;
	}
}
