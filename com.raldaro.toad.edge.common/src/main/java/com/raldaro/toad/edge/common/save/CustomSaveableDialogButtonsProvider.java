/*
 * Builds the two check boxes of the single-worksheet save dialog and records what the user ticks.
 * The constructor seeds the part's context with an initial SaveableUserResponse; each create
 * method reads that state to set its box, and the box listeners copy later clicks into the two
 * flags. getUserResponse then packs the flags into a new response, so it belongs after the boxes
 * are created and the dialog has closed.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.util.SaveableUserResponse;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

class CustomSaveableDialogButtonsProvider {
    /**
     * Both flags start false, so getUserResponse returns (false, false) for any box that was never
     * created.
     */
    private boolean saveEditor;
    private boolean saveResult;
    private final MPart dirtyPart;

    CustomSaveableDialogButtonsProvider(MPart dirtyPart) {
        this.dirtyPart = dirtyPart;
        // The part must already have a context; the initial response is written into it here so
        // the create methods below can read it.
        IEclipseContext partContext = dirtyPart.getContext();
        InitialSaveableUserResponse initialSaveableUserRespone = new InitialSaveableUserResponse(partContext);
        partContext.set(SaveableUserResponse.class, initialSaveableUserRespone.getInitialState());
    }

    public Button createEditorContentCheckButton(Composite dialogComposite) {
        final Button editorContentCheckButton = new Button(dialogComposite, SWT.CHECK);
        editorContentCheckButton.setLayoutData(createButtonLayoutData());
        editorContentCheckButton.setText("Editor data");
        SaveableUserResponse saveableUserResponse = dirtyPart.getContext().get(SaveableUserResponse.class);
        saveEditor = saveableUserResponse.isSaveEditor();
        editorContentCheckButton.setSelection(saveEditor);
        // Enabled only when initially selected: an option that starts unticked stays disabled, so
        // the user can only turn options off.
        editorContentCheckButton.setEnabled(saveEditor);
        editorContentCheckButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                saveEditor = editorContentCheckButton.getSelection();
            }
        });
        return editorContentCheckButton;
    }

    public Button createResultContentCheckButton(Composite dialogComposite) {
        final Button extensionContentCheckButton = new Button(dialogComposite, SWT.CHECK);
        extensionContentCheckButton.setLayoutData(createButtonLayoutData());
        extensionContentCheckButton.setText("Execute DML Statement");
        SaveableUserResponse saveableUserResponse = dirtyPart.getContext().get(SaveableUserResponse.class);
        saveResult = saveableUserResponse.isSaveResult();
        extensionContentCheckButton.setSelection(saveResult);
        // Same rule as the editor box: a false initial result flag leaves this box unticked and
        // disabled.
        extensionContentCheckButton.setEnabled(saveResult);
        extensionContentCheckButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                saveResult = extensionContentCheckButton.getSelection();
            }
        });
        return extensionContentCheckButton;
    }

    private GridData createButtonLayoutData() {
        GridData gridData = new GridData();
        // Spans two columns of the parent's grid layout and takes any spare width.
        gridData.horizontalSpan = 2;
        gridData.horizontalIndent = 3;
        gridData.grabExcessHorizontalSpace = true;
        return gridData;
    }

    public SaveableUserResponse getUserResponse() {
        return new SaveableUserResponse(saveEditor, saveResult);
    }
}
