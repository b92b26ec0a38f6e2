/*
 * Gives MySQL routine wizards their own structure type, passing the runnable context provider
 * straight to the general routine structure.
 */
package com.raldaro.toad.mysql.ui.wizards.model.structure;

import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.structure.NewRoutineWizardStructure;

public class NewMySqlRoutineWizardStructure extends NewRoutineWizardStructure {

    public NewMySqlRoutineWizardStructure(final IRunnableContextProvider runnableContextProvider) {
        super(runnableContextProvider);
    }
}
