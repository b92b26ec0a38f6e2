package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.ui.actions.AbstractGlobalAction;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.ui.IActionBars;

/**
 * Action to unselect all differences.
 */
@Deprecated
public final class UnselectAllDifferenceAction extends AbstractGlobalAction {

    private final IObjectDifferenceSelectionStructure structure;

    /**
     * Constructs <code>UnselectAllDifferenceAction</code> default instance with
     * provided differences structure.
     *
     * @param actionBars
     *        the action bars
     * @param structure
     *        differences structure
     */
    public UnselectAllDifferenceAction (final IActionBars actionBars, final IObjectDifferenceSelectionStructure structure) {
        // Bound to the uncheck-all command id; the label has no mnemonic.
        super(actionBars, "com.raldaro.toad.command.uncheckAll", "Deselect All", "Deselect All", ImageAdapter.SELECT_NONE);
        this.structure = structure;
    }

    /**
     * {@inheritDoc}
     * 
     * @see AbstractGlobalAction#execute()
     */
    @Override
    protected void execute () throws Exception {
        // Clears the selection of every difference in the shared structure without saving it.
        structure.setAllSettings(false);
    }

}
