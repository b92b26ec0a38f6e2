package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.ui.actions.AbstractGlobalAction;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.ui.IActionBars;

/**
 * Action to select all differences.
 */
@Deprecated
public final class SelectAllDifferenceAction extends AbstractGlobalAction {

    private final IObjectDifferenceSelectionStructure structure;

    /**
     * Constructs <code>SelectAllDifferenceAction</code> default instance with
     * provided differences structure.
     *
     * @param actionBars
     *        the action bars
     * @param structure
     *        differences structure
     */
    public SelectAllDifferenceAction (final IActionBars actionBars, final IObjectDifferenceSelectionStructure structure) {
        // Bound to the check-all command id; the ampersand makes A the menu mnemonic.
        super(actionBars, "com.raldaro.toad.command.checkAll", "Select &All", "Select &All", ImageAdapter.SELECT_ALL);
        this.structure = structure;
    }

    /**
     * {@inheritDoc}
     * 
     * @see AbstractGlobalAction#execute()
     */
    @Override
    protected void execute () throws Exception {
        // Marks every difference in the shared structure selected; nothing is saved until save is
        // called on it.
        structure.setAllSettings(true);
    }

}
