/*
 * Holds the current IEditingState and forwards almost every public query and command to it. The
 * states replace themselves by calling changeState, which stores the new state, runs its
 * performAction and then notifies listeners. The support also keeps the analyzer, the column
 * editing factories, the modifier controller factory and the feature context, and states read
 * these from it. Statement replace and unchanged checks go to a separate listener that is never
 * null. The state stays null until the first changeState, so the delegating methods need that call
 * first. EditingSupportFactory makes it right after construction.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.execution.result.modifier.ModifierControllerFactory;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzer;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.execution.result.editing.api.EditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.editing.api.IStatementResultListener;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.logging.LoggerMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

class EditingSupport implements IEditingSupport {
    private static Logger logger = Logger.getLogger(EditingSupport.class);

    private final IStatementAnalyzer analyzer;
    /**
     * A HashSet backs the listener set, so adding the same listener twice registers it only once
     * and it is notified once.
     */
    private final Collection<IEditingSupportStateListener> listeners = Collections.synchronizedSet(new HashSet<IEditingSupportStateListener>());
    private final IInplaceEditingSupportFactory inplaceSupportFactory;
    private final IPopupEditingSupportFactory popupSupportFactory;
    private final ModifierControllerFactory modificationControllerFactory;
    private final IFeatureContext featureContextLock;
    /**
     * The current state. Nearly every interface method delegates to it, so switching it changes
     * the behaviour of the whole support at once.
     */
    private IEditingState editingState;
    /**
     * Starts as the empty listener and is never null, so requestReplaceStatement and
     * isStatementInEditorUnchanged can always call through.
     */
    private IStatementResultListener statementResultListener = IStatementResultListener.EMPTY_LISTENER;
    /**
     * Set by the in-progress state when the analysis finds the statement's source.
     */
    IDbo source;

    EditingSupport(IStatementAnalyzer analyzer, IInplaceEditingSupportFactory inplaceSupportFactory, IPopupEditingSupportFactory popupSupportFactory,
                          ModifierControllerFactory modificationControllerFactory, IFeatureContext featureContextLock) {
        this.analyzer = analyzer;
        this.inplaceSupportFactory = inplaceSupportFactory;
        this.popupSupportFactory = popupSupportFactory;
        this.modificationControllerFactory = modificationControllerFactory;
        this.featureContextLock = featureContextLock;
    }

    IFeatureContext getEditingFeatureContext() {
        return featureContextLock;
    }

    @Override
    public void enableEditing() {
        editingState.enableEditing();
    }

    @Override
    public void disableEditing() {
        editingState.disableEditing();
    }

    IStatementAnalyzer getAnalyzer() {
        return analyzer;
    }

    /**
     * Order matters here. The field is set before performAction, so anything that action queries
     * already sees the new state. Listeners are notified last with whatever the field holds at
     * that moment. The lock is reentrant, so a performAction that calls changeState again proceeds
     * on the same thread, and the outer notification then reports the newer state.
     */
    synchronized void changeState(IEditingState editingState) {
        logger.debug(new LoggerMessage("Editing Support state changed").addParameter("state", editingState).toString());

        this.editingState = editingState;
        this.editingState.performAction();
        fireStateChanged();
    }

    private void fireStateChanged() {
        // Each listener receives the current state object, not the EditingState enum.
        for (IEditingSupportStateListener listener : listeners)
            listener.editingSupportStateChanged(editingState);
    }

    @Override
    public void addStateListener(IEditingSupportStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeStateListener(IEditingSupportStateListener listener) {
        listeners.remove(listener);
    }

    IInplaceEditingSupportFactory getInplaceEditingSupportFactory() {
        return inplaceSupportFactory;
    }

    IPopupEditingSupportFactory getPopupEditingSupportFactory() {
        return popupSupportFactory;
    }

    @Override
    public IDbo getSource() {
        return source;
    }

    IEditingState getState() {
        return editingState;
    }

    ModifierControllerFactory getModificationControllerFactory() {
        return modificationControllerFactory;
    }

    @Override
    public IModifierController getModifierController() {
        return editingState.getModifierController();
    }

    @Override
    public boolean canSwitchEditState() {
        return editingState.canSwitchEditState();
    }

    public String getEditingStateInfo() {
        return editingState.getEditingStateInfo();
    }

    @Override
    public String getEditingStateInfoSimple() {
        return editingState.getEditingStateInfoSimple();
    }

    @Override
    public boolean isInAnalysisProgress() {
        return editingState.isInProgress();
    }

    @Override
    public void showEditingState() {
        editingState.showEditingState();
    }

    @Override
    public boolean canShowEditingState() {
        return editingState.canShowEditingState();
    }

    @Override
    public IImageAdapter getIcon() {
        return editingState.getIcon();
    }

    @Override
    public void setStatementResultListener(IStatementResultListener statementResultListener) {
        // A null argument is replaced by the empty listener. This keeps the non-null rule that the
        // two forwarding methods below rely on.
        this.statementResultListener = statementResultListener != null ? statementResultListener : IStatementResultListener.EMPTY_LISTENER;
    }

    @Override
    public void requestReplaceStatement(String newStatement) {
        statementResultListener.requestReplaceStatement(newStatement);
    }

    @Override
    public boolean isStatementInEditorUnchanged() {
        return statementResultListener.isStatementInEditorUnchanged();
    }

    @Override
    public IFkColumnSupportAnalysis getFkColumnSupportAnalysis() {
        // The foreign-key analysis comes from the current state's viewer factory. In the editable
        // state it is built from the analysed columns, while locked and error states supply the
        // non-editable factory's version.
        return editingState.getEditingSupportFactory().createFkSupport();
    }

    @Override
    public EditingState getEditingState() {
        // A new visitor is created per call, so the OTHER default cannot carry over from an
        // earlier query.
        EditingStateVisitor visitor = new EditingStateVisitor();
        editingState.accept(visitor);

        return visitor.getState();
    }

    @Override
    public boolean isAnalysisComplete() {
        // Uses the same pattern as getEditingState: a new visitor per call decides from the
        // current state's class.
        AnalysisCompleteEditingStateVisitor visitor = new AnalysisCompleteEditingStateVisitor();
        editingState.accept(visitor);

        return visitor.isAnalysisComplete();
    }
}
