/*
 * Base for pages that belong to one CLIBuildStep: they run validation only while the shared
 * structure is on their own step, so pages of other steps do not hold the wizard back. Subclasses
 * also get the option-name constants defined here.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public abstract class AbstractCLISubPage extends AbstractCLIPage
{
    protected static final String P_SETTINGS = "-settings";
    protected static final String P_OUT = "-out";
    protected static final String P_IN = "-in";
    protected static final String P_IN_SOURCE = "-in_source";
    protected static final String P_IN_TARGET = "-in_target";
    
    protected final CLIBuildStep buildStep;
    
    public AbstractCLISubPage(CLIStructure structure, CLIBuildStep buildStep)
    {
        super(structure);
        this.buildStep = buildStep;
    }
    
    /**
     * Returns true without consulting validation when the structure's step is not this page's
     * step; otherwise it returns the inherited check.
     */
    @Override
    public boolean isPageComplete()
    {
        if (!skipValidation() && !super.isPageComplete())
        {
            return false;
        }
        return true;
    }
    
    protected boolean skipValidation()
    {
        if (structure.getBuildStep() != buildStep)
        {
            return true;
        }
        return false;
    }
}
