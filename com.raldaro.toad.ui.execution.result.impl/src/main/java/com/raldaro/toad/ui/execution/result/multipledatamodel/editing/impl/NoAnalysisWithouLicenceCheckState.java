/*
 * A NoAnalysisState whose canSwitchEditState always returns true, so showEditingState enables
 * editing without asking FeatureSupport.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

public class NoAnalysisWithouLicenceCheckState extends NoAnalysisState
{

    NoAnalysisWithouLicenceCheckState(EditingSupport editingSupport) {
        super(editingSupport);
    }

   
    @Override
    public boolean canSwitchEditState() {
       return true;
    }

}
