/*
 * Contract for one editing state of a result viewer: operations to switch editing on or off or to
 * run the state's action, accessors for the editing factory and modifier controller it uses,
 * descriptive text and an icon, and visitor support.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

public interface IEditingState {

    void                       enableEditing();

    void                       disableEditing();

    void                       performAction();

    IViewerEditingSupportFactory getEditingSupportFactory();

    IModifierController        getModifierController();

    boolean                    canSwitchEditState();

    String                     getEditingStateInfo();

    String                     getEditingStateInfoSimple();

    boolean                    isInProgress();

    void                       showEditingState();

    boolean                    canShowEditingState();

    IImageAdapter              getIcon();
    
    /**
     * Apply given visitor {@link IEditingStateVisitor} on this {@link IEditingState}.
     * 
     * @param visitor
     */
    void                       accept(final IEditingStateVisitor visitor);
}
