/*
 * Tracks a result whose editability is still being analyzed. performAction registers this state as
 * the analyzer's listener and starts the analysis, and the analyzer's callbacks then replace this
 * state on the shared EditingSupport. Each final outcome picks the next state: EditableState for
 * an editable statement, MissingRowIdentificationState when row identification is missing,
 * NonEditableState, ErrorState on failure, or NoAnalysisState after cancellation. While waiting,
 * the grid gets non-editable viewer support and the empty modifier controller, and the action this
 * state offers is cancelling the analysis.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzer;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerListener;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.api.MissingRowIdentificationDTO;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

class InProgressState implements IEditingState, IStatementAnalyzerListener {
    private final EditingSupport editingSupport;
    private final IStatementAnalyzer analyzer;

    InProgressState(EditingSupport editingSupport, IStatementAnalyzer analyzer) {
        this.editingSupport = editingSupport;
        this.analyzer = analyzer;
    }

    @Override
    public void performAction(){
        // The listener is registered before analyze() is called, so an outcome reported straight
        // away still reaches this state.
        analyzer.setListener(this);
        analyzer.analyze();
    }

    @Override
    public void statementEditable(IStatementAnalyzerResult statementAnalyzerResult) {
        // Unsetting first stops the analyzer from calling back into this state once it has been
        // replaced; each final callback below does the same before changeState.
        analyzer.unsetListener(this);
        // The source is stored on EditingSupport before the switch, so it is already set when
        // changeState runs.
        editingSupport.source = statementAnalyzerResult.getSource();
        editingSupport.changeState(createEditableState(statementAnalyzerResult));
    }

    /**
     * Protected so a subclass can supply a different editable state; the modification controller
     * is built by the factory from the same analysis result that the new state keeps.
     */
    protected IEditingState createEditableState(IStatementAnalyzerResult statementAnalyzerResult) {
        return new EditableState(editingSupport, statementAnalyzerResult,
                editingSupport.getModificationControllerFactory().createModificationController(statementAnalyzerResult)
        );
    }

    @Override
    public void missingRowIdentification(MissingRowIdentificationDTO missingRowIdentificationDTO) {
        analyzer.unsetListener(this);
        editingSupport.source = missingRowIdentificationDTO.getStatementAnalyzerResult().getSource();
        editingSupport.changeState(new MissingRowIdentificationState(editingSupport, missingRowIdentificationDTO));
    }

    @Override
    public void statementNonEditable(String message) {
        analyzer.unsetListener(this);
        editingSupport.changeState(new NonEditableState(message));
    }

    /**
     * Progress reports leave the state unchanged and keep the listener registered, because the
     * analysis has not finished.
     */
    @Override
    public void analysisInProgress() {
    }

    @Override
    public void analysisError(Throwable throwable) {
        analyzer.unsetListener(this);
        editingSupport.changeState(new ErrorState(editingSupport, throwable));
    }

    @Override
    public void analysisCanceled() {
        analyzer.unsetListener(this);
        editingSupport.changeState(new NoAnalysisState(editingSupport));
    }

    @Override
    public void enableEditing() {
    }

    @Override
    public void disableEditing() {
    }

    @Override
    public String toString(){
        return "Editing State - In Progress";
    }

    @Override
    public IViewerEditingSupportFactory getEditingSupportFactory() {
        return ViewerNonEditableEditingSupportFactory.INSTANCE;
    }

    @Override
    public IModifierController getModifierController() {
        return IModifierController.EMPTY_INSTANCE;
    }

    /**
     * Edit mode cannot be toggled while the analysis runs.
     */
    @Override
    public boolean canSwitchEditState() {
        return false;
    }

    @Override
    public String getEditingStateInfo() {
        return "Cancel Result Analysis\nThe result is being analyzed to check out our capability of modifying it.";
    }

    @Override
    public String getEditingStateInfoSimple() {
        return getEditingStateInfo();
    }

    @Override
    public boolean isInProgress() {
        return true;
    }

    /**
     * This only asks the analyzer to stop. The move to NoAnalysisState happens when the analyzer
     * reports the cancellation through analysisCanceled.
     */
    @Override
    public void showEditingState() {
        analyzer.cancel();
    }

    @Override
    public boolean canShowEditingState() {
        return true;
    }

    @Override
    public IImageAdapter getIcon() {
        return ImageAdapter.CANCEL;
    }

    @Override
    public void accept(IEditingStateVisitor visitor) {
        visitor.visit(this);
    }

    protected EditingSupport getEditingSupport() {
        return editingSupport;
    }
}
