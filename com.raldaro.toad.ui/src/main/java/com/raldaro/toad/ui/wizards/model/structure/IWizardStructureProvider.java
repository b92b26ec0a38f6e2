/*
 * Exposes the wizard structure object that holds a wizard's shared state.
 */
package com.raldaro.toad.ui.wizards.model.structure;

public interface IWizardStructureProvider
{
    NewDbObjectWizardStructure getWizardStructure();
}
