/*
 * Makes each subclass use the shared PgTextHelper singleton wherever the base generator asks for
 * its text helper.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectGenerator;

public abstract class PgDbObjectGenerator extends DbObjectGenerator {
	
	@Override
    protected ITextHelper getTextHelperInstance() {
        return PgTextHelper.getInstance();
    }
}
