/*
 * Scrolls the active SQL viewer by one line; subclasses give the step through moveIndex. When the
 * viewer maps widget lines to model lines, the step is applied to the widget's top line and
 * converted back. Otherwise it is applied to the viewer's own top index. In both cases the result
 * is clamped at 0 before setTopIndex.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.swt.custom.StyledText;

public abstract class AbstractScrollLineHandler {

    @Execute
    public void execute(@Active ISqlViewer viewer) {

        viewer.setTopIndex(OptionalInstance.of(viewer, ITextViewerExtension5.class)
                .map(extension -> getTopIndex(viewer, extension))
                .orElseGet(() -> getTopIndex(viewer)));

    }

    private Integer getTopIndex(ISqlViewer viewer) {

        // For example, top index 0 moved up gives -1, which is clamped to 0.
        return Math.max(0, moveIndex(viewer.getTopIndex()));
    }

    private Integer getTopIndex(ISqlViewer viewer, ITextViewerExtension5 extension) {
        StyledText textWidget = viewer.getTextWidget();
        int topIndex = textWidget.getTopIndex();

        int newTopIndex = Math.max(0, moveIndex(topIndex));

        // The step counts visible widget lines, and widgetLine2ModelLine turns the result into the
        // document line that setTopIndex takes.
        return extension.widgetLine2ModelLine(newTopIndex);
    }

    protected abstract int moveIndex(int index);

}
