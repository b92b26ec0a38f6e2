/*
 * Fills the extended editor area with a WKT geometry text editor and hooks its context menu. It
 * publishes the editor in the part context under the text-operation, geometry-editor and
 * extended-editor keys so handlers can find it.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor.GeometryWKTEditorE4;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.extendededitors.api.IGeometryDataEditor;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.widgets.Composite;

/** Handles Geometry Extended Editor e4 ui part. */
@SuppressWarnings("restriction")
public class GeometryExtendedEditorPart extends AbstractExtendedEditorPart {

    @Inject
    private EMenuService menuService;

    @Override
    IExtendedEditor createGUI(Composite viewerComposite) throws Exception {
        IGeometryDataEditor editor = new GeometryWKTEditorE4(viewerComposite, layoutController, context);
        // Field and method injection happens only here, after construction, so the editor's
        // constructor cannot rely on injected members.
        ContextInjectionFactory.inject(editor, context);

        // intercept menu on text viewer's text widget
        menuService.registerContextMenu(editor.getTextViewer().getTextWidget(), "com.raldaro.toad.ui.execution.result.extendededitor.geometry.popupmenu");

        // The base postConstruct also stores the returned editor in the part's own context under
        // IExtendedEditor.
        context.set(ITextOperationTarget.class, editor);
        context.set(IGeometryDataEditor.class, editor);
        context.set(IExtendedEditor.class, editor);
        return editor;
    }

}
