/*
 * Wizard state for a new routine; it adds nothing to the schema browser base except its
 * constructor.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.ui.progress.IRunnableContextProvider;

public class NewRoutineWizardStructure extends NewSchemaBrowserDbObjectWizardStructure
{
    public NewRoutineWizardStructure(IRunnableContextProvider runnableContextProvider)
    {
        super(runnableContextProvider);
    }
}
