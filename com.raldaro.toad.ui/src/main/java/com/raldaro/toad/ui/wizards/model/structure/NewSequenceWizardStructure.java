/*
 * Wizard state for a new sequence; it adds nothing to the schema browser base except its
 * constructor.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.ui.progress.IRunnableContextProvider;

public class NewSequenceWizardStructure extends NewSchemaBrowserDbObjectWizardStructure
{
    public NewSequenceWizardStructure(IRunnableContextProvider runnableContextProvider)
    {
        super(runnableContextProvider);
    }
}
