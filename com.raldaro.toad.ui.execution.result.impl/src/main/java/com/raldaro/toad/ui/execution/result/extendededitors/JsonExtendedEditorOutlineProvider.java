/*
 * Adapts the JSON editor's source viewer to the outline contract. Node building, refresh and
 * outline selection are delegated to a JsonEditorOutlineSupport, focus goes to the viewer's
 * control, and the outline page is fetched from the owning part. It also supplies the active
 * connector to that support. For that reason it must be field-injected after construction, as
 * JsonExtendedEditorPart does, before getConnector is used.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.api.outline.IOutlineProvider;
import com.raldaro.toad.ui.editor.json.JsonEditorOutlineSupport;
import com.raldaro.toad.ui.services.IConnectorSupplier;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.TreeNode;

class JsonExtendedEditorOutlineProvider implements IOutlineProvider, IConnectorSupplier {

    @Inject
    private IConnectorProvider connectorProvider;
    private final ITeeSourceViewer jsonSourceViewer;
    private final JsonExtendedEditorPart jsonExtendedEditorPart;
    private final JsonEditorOutlineSupport support;

    public JsonExtendedEditorOutlineProvider(ITeeSourceViewer jsonSourceViewer, JsonExtendedEditorPart jsonExtendedEditorPart, IEclipseContext context) {
        // A null viewer or part fails here with NullPointerException.
        this.jsonSourceViewer = Objects.requireNonNull(jsonSourceViewer);
        this.jsonExtendedEditorPart = Objects.requireNonNull(jsonExtendedEditorPart);
        // The support receives this object as its connector supplier and is injected at once from
        // the given context.
        this.support = new JsonEditorOutlineSupport(jsonSourceViewer, this);
        ContextInjectionFactory.inject(this.support, context);
    }

    @Override
    public TreeNode[] getOutlineNodes() {
        return support.getOutlineNodes();
    }

    @Override
    public void refreshOutline() {
        support.refreshOutline();
    }

    @Override
    public void setFocus() {
        jsonSourceViewer.getControl().setFocus();
    }

    @Override
    public IOutlinePage getContentOutlinePage() {
        // Until the part has built its outline page the adapter yields null, and the empty page is
        // returned instead.
        return Optional.ofNullable(jsonExtendedEditorPart.getAdapter(IOutlinePage.class)).orElse(IOutlinePage.EMPTY);
    }

    @Override
    public WritableValue<Object> getOutlineSelectionObservable() {
        return support.getOutlineSelectionObservable();
    }

    @Override
    public IConnector getConnector() {
        return connectorProvider.getConnector();
    }

}
