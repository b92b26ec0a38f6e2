/*
 * Container for the 9.5 model that sets up its table collection with a table initializer and
 * returns its model as the 9.5 model type.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre95.IPostgre95DbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre95.database.IPostgre95Container;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer.PostgreTableInitializer;

public class Postgre95Container extends PostgreContainer  implements IPostgre95Container {
	
	private static final long serialVersionUID = 3220943552923132740L;

    public Postgre95Container(String name, IDbModel dbModel) {
		super(name, dbModel);
        // Runs after super so getTables() exists, and replaces the table collection's initializers
        // with this single one.
        getTables().setContainerInitializers(new AbstractContainerInitializer[] { new PostgreTableInitializer() });
	}

	@Override
	public IPostgre95DbModel getDbModel() {
		// The cast holds only when the container was built with an IPostgre95DbModel, as
		// Postgre95DbModel.newContainer does; any other model throws ClassCastException.
		return ((IPostgre95DbModel)super.getDbModel());
	}

}
