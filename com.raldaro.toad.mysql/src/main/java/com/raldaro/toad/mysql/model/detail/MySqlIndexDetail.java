/*
 * Detail for a MySQL index that exposes the index columns from the model's COLUMN collection,
 * gives index-detail visitors their own visit, and finds its wrapped object by a qualified key.
 * The container is obtained through WrapperUtil with the cached one and is cached again
 * afterwards.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.util.WrapperUtil;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlIndexDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexDetailVisitor;
import com.raldaro.toad.util.logging.Logger;

/**
 * This class is implementation wrapped object detail for MySql INDEX.
 *
 */
public class MySqlIndexDetail extends MySqlDetail implements IMySqlIndexDetail {
	
	public MySqlIndexDetail(Dbo rootDbo) {
		super(rootDbo, DatabaseObjectType.INDEX);
	}

	@Override
	public IDboCollection<IIndexColumn> getColumns() {
		return this.getCollection(ModelType.COLUMN);
	}
	
	@Override
	public void accept(IDboVisitor visitor) {
	    // A visitor without the index-detail interface falls through to the wrapper-visitor check
	    // in the base class.
	    if (visitor instanceof IMySqlIndexDetailVisitor) {
	      ((IMySqlIndexDetailVisitor)visitor).visit(this);
	    } else {
	      super.accept(visitor);
	    }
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
	    // For index idx_name whose parent is customers, the key is customers.idx_name; the result
	    // is null when no container could be obtained.
	    return container != null ? container.getCollection(type).get(getParentName() + "." + getName()) : null;
	}
}
