/*
 * Creates views by giving the shared creator a Postgre view generator and reporting the VIEW model
 * type; it adds no commit prompt of its own.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

public class PgDatabaseViewCreator extends DbObjectCreator {
	
	public PgDatabaseViewCreator() {
		super(new PgViewGenerator());
	}

    @Override
    protected ModelType getModelType() {
        return ModelType.VIEW;
    }
}
