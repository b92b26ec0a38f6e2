/*
 * Wizard structure for the PostgreSQL index wizard; it passes the runnable context provider on to
 * NewIndexWizardStructure and adds nothing else.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardStructure;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;

public class PgNewIndexWizardStructure extends NewIndexWizardStructure {

    public PgNewIndexWizardStructure(IRunnableContextProvider runnableContextProvider) {
        super(runnableContextProvider);
    }
}
