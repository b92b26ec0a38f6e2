/*
 * Edits a geometry value as WKT text in a source viewer with line numbers. The viewer is built by
 * createEditor while the base class constructor runs. A convertor supplied through setConvertor
 * turns the text into a value for getValue and canApply, and canApply accepts only text that
 * parses and has undoable edits. Opening and closing post events that carry the editor id, and the
 * close event also carries the time since open. Closing clears the text, so the next open starts
 * empty.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.GeometryEditorCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.GeometryEditorOpenEventBuilder;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.extension.GeometryDataType;
import com.raldaro.toad.ui.converter.StringEditorInput;
import com.raldaro.toad.ui.editor.TextProjectionDocumentProvider;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;
import com.raldaro.toad.ui.extendededitors.api.IGeometryDataEditor;
import com.raldaro.toad.ui.resultset.editor.geometry.GeometryWKTSourceViewer;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class GeometryWKTEditorE4 extends AbstractExtendedDataEditorE4 implements IGeometryDataEditor {

    /**
     * Sent as the editor id in every open and close event.
     */
    private final static String ID = "com.raldaro.toad.ui.editor.GeometryEditor";

    /**
     * Convertor of the value to text and vice-versa.
     */
    private IDataTypeConvertor valueConvertor;

    /**
     * Source viewer holding the geometry WKT.
     */
    private SourceViewer geometryViewer;

    /**
     * The base constructor runs createEditor and initialize before it returns, so geometryViewer
     * is set inside this super call. A field initializer on geometryViewer would run after that
     * call and wipe the viewer.
     */
    public GeometryWKTEditorE4(Composite parent, IExtendedEditorsController controller, IEclipseContext context) throws Exception {
        super(parent, controller, context);
    }

    @Override
    public boolean canDoOperation(int operation) {
        // Delegates straight to the viewer, so createEditor must already have run.
        return geometryViewer.canDoOperation(operation);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.widgets.Widget#dispose()
     */
    @Override
    public void dispose() {
        // The text widget is disposed first. The base dispose then closes the editor through the
        // controller and runs editorClosed.
        if (geometryViewer != null && geometryViewer.getTextWidget() != null) {
            geometryViewer.getTextWidget().dispose();
        }
        super.dispose();
    }

    @Override
    public void doOperation(int operation) {
        geometryViewer.doOperation(operation);
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.extendededitors.api.IExtendedEditor#canOpen
     * (com.raldaro.toad.model.type.DbDataType)
     */
    @Override
    public boolean canOpen(DbDataType dataType) {
        // Any data type that carries the geometry extension can be edited here, whatever other
        // extensions it has.
        if (dataType.containsExtension(GeometryDataType.class))
            return true;
        else
            return false;
    }

    public Object getValue() {
        // Returns null when no viewer exists. When the text can't be parsed, the parse exception
        // is caught and the method also returns null, so callers can't tell the two cases apart.
        if (geometryViewer == null) {
            return null;
        } else {
            try {
                return valueConvertor.convertTextToValue(geometryViewer.getTextWidget().getText());
            } catch (DbDataTypeParseException e) {
            }
        }
        return null;
    }

    public void setValue(String value)
    {
        if (geometryViewer != null)
        {
            // Replaces the whole document instead of editing its text. Before the viewer exists,
            // the call does nothing.
            geometryViewer.setDocument(new Document(value));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#createEditor(org.eclipse.e4.core.contexts.IEclipseContext)
     */
    @Override
    protected void createEditor(IEclipseContext context) throws Exception
    {
        // The document provider is connected to an empty string input, so the viewer starts with
        // an empty document and the annotation model that the provider keeps for it.
        StringEditorInput input = new StringEditorInput("");

        Color systemBackgroundColor = Display.getCurrent().getSystemColor(25);

        CompositeRuler ruler = new CompositeRuler();

        // The ruler is created first because the viewer takes it in its constructor. The line
        // number column is added to it afterwards.
        geometryViewer = new GeometryWKTSourceViewer(this, ruler, null, false, SWT.BORDER);

        ruler.getControl().setBackground(systemBackgroundColor);

        ruler.addDecorator(99, new LineNumberRulerColumn());

        geometryViewer.getTextWidget().setBackground(systemBackgroundColor);

        IDocumentProvider documentProvider = new TextProjectionDocumentProvider();
        documentProvider.connect(input);
        geometryViewer.configure(new TextSourceViewerConfiguration());
        geometryViewer.setDocument(documentProvider.getDocument(input), documentProvider.getAnnotationModel(input));
        // With the menu removed, the text widget has no context menu.
        geometryViewer.getTextWidget().setMenu(null);
    }

    @Override
    public boolean canApply() {
        try {
            // This only tests whether the text parses; the converted value is dropped. Unchanged
            // valid WKT gives false because nothing is undoable. Edited text that fails to parse
            // gives false before the undo check is reached.
            valueConvertor.convertTextToValue(geometryViewer.getTextWidget().getText());
        } catch (DbDataTypeParseException e) {
            return false;
        }
        if (geometryViewer.getUndoManager().undoable()) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#publishEditorCloseEvent()
     */
    @Override
    protected void publishEditorCloseEvent() {
        // The duration is in milliseconds since showTime, which open sets. An editor opened at
        // 1000 and closed at 4500 reports 3500.
        GeometryEditorCloseEventBuilder builder = new GeometryEditorCloseEventBuilder();
        builder.editorId(ID);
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
        GeometryEditorOpenEventBuilder builder = new GeometryEditorOpenEventBuilder();
        builder.editorId(ID);
        // Both editors report "DataViewer" as the source of the open event.
        builder.source("DataViewer");
        EventBroker.getInstance().post(builder.build());
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#escPressed()
     */
    @Override
    protected void escPressed() {
        // With no undo manager or no undoable edit, Esc closes the editor at once without a
        // prompt. Otherwise the base method asks whether to apply, discard or keep editing, or,
        // when canApply fails, whether to close despite the errors.
        if (geometryViewer.getUndoManager() == null || !geometryViewer.getUndoManager().undoable()) {
            cancelAndClose();
        } else {
            super.escPressed();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#editorOpened()
     */
    @Override
    protected void editorOpened() {
        super.editorOpened();
        // Moves focus to the text so typing can start right after open.
        geometryViewer.getTextWidget().setFocus();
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
        if (geometryViewer != null && geometryViewer.getTextWidget() != null) {
            geometryViewer.getTextWidget().setText("");
        }
    }

    @Override
    public void setConvertor(IDataTypeConvertor convertor) {
        // Must be set before getValue or canApply is called, because both use the convertor.
        valueConvertor = convertor;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor
     * .AbstractExtendedDataEditorE4#getTextViewer()
     */
    @Override
    public TextViewer getTextViewer() {
        // During initialize, the base attaches its Esc key listener and its text change listener
        // to this viewer.
        return geometryViewer;
    }
}
