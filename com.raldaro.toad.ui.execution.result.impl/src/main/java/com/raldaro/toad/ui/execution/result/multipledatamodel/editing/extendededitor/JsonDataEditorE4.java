/*
 * Edits a JSON value in a JSON source viewer and listens to that viewer's content assistant. The
 * base constructor runs createEditor and this class's initialize, so the viewer and its completion
 * listener exist before the constructor assigns the feature and connection services. canApply and
 * isValueValid accept the text only when it has undoable edits and the parser reports no errors.
 * Esc first ends a content assist session before it can close the editor. Opening and closing post
 * events with the editor id, and the open event also names the active connection.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.JsonEditorCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.JsonEditorOpenEventBuilder;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.model.type.extension.JSONDataType;
import com.raldaro.toad.ui.contentassist.ContentAssistant;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;
import com.raldaro.toad.ui.extendededitors.api.IJsonDataEditor;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sourceviewer.json.JsonEditorViewerConfiguration;
import com.raldaro.toad.ui.sourceviewer.json.JsonSourceViewer;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

/**
 * Implementation of the editor of the json field.
 *
 */
public class JsonDataEditorE4 extends AbstractExtendedDataEditorE4 implements IJsonDataEditor {

    /**
     * Sent as the editor id in every open and close event.
     */
    private final static String ID = "com.raldaro.toad.ui.editor.JsonEditor";

    /**
     * Configuration of the source viewer.
     */
    private SourceViewerConfiguration sourceViewerConfiguration;
    /**
     * Indicator, whether content assist is active.
     */
    private boolean caActive;

    /**
     * Instance of json source viewer.
     */
    private JsonSourceViewer jsonViewer;

    private final ActiveConnectionService activeConnectionService;
    private final FeatureSupport featureSupport;

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#initialize()
     */
    @Override
    public void initialize(IEclipseContext context) throws Exception {
        // super.initialize runs createEditor first, so jsonViewer is already set when its content
        // assistant is checked. Casting through Object lets the instanceof test against
        // ContentAssistant compile whatever type the getter declares.
        super.initialize(context);
        if ((Object) jsonViewer.getContentAssistant() instanceof ContentAssistant) {
            ((ContentAssistant) (Object) jsonViewer.getContentAssistant()).addCompletionListener(new ICompletionListener() {

                @Override
                public void assistSessionStarted(ContentAssistEvent event) {
                    // Only the start of a session is recorded. The flag is cleared by escPressed,
                    // not when the session ends.
                    caActive = true;
                }

                @Override
                public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
                }

                @Override
                public void assistSessionEnded(ContentAssistEvent event) {
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#escPressed()
     */
    @Override
    protected void escPressed() {
        // While caActive is true, the Esc is used up: nothing closes and the flag is reset. For
        // example, after a session starts, the first Esc only clears caActive, and a second Esc
        // then goes through the close logic.
        if (!caActive) {
            // With no undo manager or no undoable edits, the editor closes without a prompt.
            // Otherwise the base method uses canApply to choose between the apply prompt and the
            // close-with-errors prompt.
            if (jsonViewer.getUndoManager() == null || !jsonViewer.getUndoManager().undoable()) {
                cancelAndClose();
            } else {
                super.escPressed();
            }
        }
        caActive = false;
    }

    /**
     * Creates and initializes the editor.
     *
     */
    public JsonDataEditorE4(Composite parent, IExtendedEditorsController controller, FeatureSupport featureSupport,
            ActiveConnectionService activeConnectionService, IEclipseContext context) throws Exception {
        // createEditor and initialize run inside this call, before featureSupport and
        // activeConnectionService are assigned, so neither method may use these services.
        super(parent, controller, context);
        this.featureSupport = featureSupport;
        this.activeConnectionService = activeConnectionService;
    }

    @Override
    public boolean canDoOperation(int operation) {
        // Returns false before the viewer exists instead of failing.
        if (jsonViewer != null && jsonViewer.canDoOperation(operation)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canApply() {
        if (jsonViewer != null) {
            // A missing parser counts as a parse failure. Undoable edits with one parse error
            // message give false, and a clean parse with nothing to undo also gives false.
            ITextParser pc = jsonViewer.getTextParser();
            boolean parserOK = pc != null ? pc.getParseTree().getErrorMessages().isEmpty() : false;
            if (jsonViewer.getUndoManager().undoable() && parserOK) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#createEditor()
     */
    @Override
    protected void createEditor(IEclipseContext context) throws Exception {
        // The E4 context passed to createEditor is handed on to the viewer.
        jsonViewer = new JsonSourceViewer(this, true, true, true, 66112, context);
        // In SWT, setting a data key to null removes any value stored under it, so the text widget
        // has no schema provider under this key.
        jsonViewer.getTextWidget().setData("com.raldaro.toad.json.IJsonSchemaProvider", null);
    }

    public SourceViewerConfiguration getSourceViewerConfiguration() {
        // Created on the first call and reused on every later call.
        if (sourceViewerConfiguration == null) {
            sourceViewerConfiguration = new JsonEditorViewerConfiguration();
        }
        return sourceViewerConfiguration;
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.extendededitors.api.IJsonDataEditor#getSourceViewer()
     */
    @Override
    public ITeeSourceViewer getSourceViewer() {
        return jsonViewer;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#publishEditorCloseEvent()
     */
    @Override
    protected void publishEditorCloseEvent() {
        JsonEditorCloseEventBuilder builder = new JsonEditorCloseEventBuilder();
        builder.editorId(ID);
        // The duration is in milliseconds since open set showTime. An editor opened at 2000 and
        // closed at 2750 reports 750.
        builder.duration(System.currentTimeMillis() - showTime);
        EventBroker.getInstance().post(builder.build());
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#publishOpenEditorEvent()
     */
    @Override
    protected void publishOpenEditorEvent() {
        JsonEditorOpenEventBuilder builder = new JsonEditorOpenEventBuilder();
        builder.editorId(ID);
        builder.source("DataViewer");
        // An active connector with a UUID must exist when the editor opens; the event carries that
        // UUID's string form.
        builder.connectionId(activeConnectionService.getConnector().getUUID().toString());
        EventBroker.getInstance().post(builder.build());
    }

    @Override
    public void doOperation(int operation) {
        // The call is ignored before the viewer exists.
        if (jsonViewer != null)
            jsonViewer.doOperation(operation);
    }

    public String getClipboardSelection() {
        // Returns an empty string when there is no viewer.
        return jsonViewer != null ? jsonViewer.getTextWidget().getSelectionText() : "";
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.extendededitors.api.IExtendedEditor#canOpen
     * (com.raldaro.toad.model.type.DbDataType)
     */
    @Override
    public boolean canOpen(DbDataType dataType) {
        // All four conditions must hold: the JSON extension is present, the array extension is
        // absent, the connector is a real one rather than the empty connector, and the JSON
        // feature is available for the active connection. A JSON array column gives false even
        // when the feature is available.
        IConnector connector = activeConnectionService.getConnector();
        if (dataType.containsExtension(JSONDataType.class) && !dataType.containsExtension(ArrayDataType.class)
                && connector != EmptyConnector.getInstance()
                && featureSupport.isFeatureAvailable(new FeatureContext(Feature.JSON, activeConnectionService.getConnector()))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isValueValid()
    {
        // Runs the same test as canApply, so text with no undoable edits reads as not valid.
        return canApply();
    }

    public Object getValue() {
        // An empty string, not null, stands for a missing viewer here, unlike getValue in the
        // geometry editor.
        if (jsonViewer == null) {
            return "";
        }
        // Returns the raw document text with no conversion or parse check.
        return jsonViewer.getDocument().get();
    }

    public void setValue(String value)
    {
        if (jsonViewer != null)
        {
            // The second argument is true only for values shorter than 10000 characters: a
            // 9999-character value passes true, and a 10000-character value passes false.
            jsonViewer.setText(value, value.length() < 10000);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#editorOpened()
     */
    @Override
    protected void editorOpened() {
        super.editorOpened();
        // Moves focus to the text so typing can start right after open.
        jsonViewer.getTextWidget().setFocus();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#editorClosed()
     */
    @Override
    protected void editorClosed() {
        super.editorClosed();
        // The base resets the active flag first, and clearing the text afterwards leaves an empty
        // viewer for the next open.
        if (jsonViewer != null) {
            jsonViewer.setText("");
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#getTextViewer()
     */
    @Override
    protected ITextViewer getTextViewer() {
        // During initialize, the base attaches its Esc key listener and its text change listener
        // to this viewer.
        return jsonViewer;
    }

}
