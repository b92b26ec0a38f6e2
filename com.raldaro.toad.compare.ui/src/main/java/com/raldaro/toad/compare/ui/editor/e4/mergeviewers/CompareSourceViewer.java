/*
 * Wraps Eclipse compare's MergeSourceViewer around a source viewer that must be both an
 * ITeeSourceViewer and a SourceViewer. Several inherited methods are overridden only to call super
 * unchanged. The class holds the input last set, the annotation currently highlighted in this pane
 * and a link to the opposite pane. It fills the context menu from a supplier each time the menu
 * opens.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import org.eclipse.compare.ICompareContainer;
import org.eclipse.compare.internal.MergeSourceViewer;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.graphics.Point;

public class CompareSourceViewer extends MergeSourceViewer {
    /**
     * Set and read from outside. This class only stores it.
     */
    private AbstractDifferenceAnnotation highlightedAnnotation;
    /**
     * The opposite pane, set from outside. This class only stores the reference.
     */
    private CompareSourceViewer linkedViewer;
    private final Supplier<List<IContributionItem>> contributionsSupplier;
    private CompareSourceViewerInput input;

    public CompareSourceViewer(final ITeeSourceViewer sourceViewer, final ResourceBundle bundle, final ICompareContainer container, Supplier<List<IContributionItem>> contributionsSupplier) {
        // The ITeeSourceViewer is cast to SourceViewer, so an object that is not both throws
        // ClassCastException here.
        super((SourceViewer) sourceViewer, bundle, container);
        this.contributionsSupplier = contributionsSupplier;
    }

    @Override
    public void menuAboutToShow(IMenuManager menu) {
        // The supplier is called again on every menu opening, so items such as the resolve labels
        // reflect the current state.
        contributionsSupplier.get().stream().forEach(menu::add);
    }

    @Override
    public int getDocumentRegionOffset() {
        return super.getDocumentRegionOffset();
    }

    @Override
    public Point getLineRange(final Position p, final Point region) {
        return super.getLineRange(p, region);
    }

    @Override
    public SourceViewer getSourceViewer() {
        return super.getSourceViewer();
    }

    public String getWidgetText() {
        return getSourceViewer().getTextWidget().getText();
    }

    /**
     * The input is stored before the text is pushed to the widget. The format flag is passed
     * along, and the difference is only kept for getInput.
     */
    public void setInput(final CompareSourceViewerInput input) {
        this.input = input;
        ((ITeeSourceViewer) getSourceViewer()).setText(input.getText(), input.shouldFormat());
    }

    public CompareSourceViewerInput getInput() {
        return input;
    }

    @Override
    public int getVerticalScrollOffset() {
        return super.getVerticalScrollOffset();
    }

    @Override
    public int getViewportHeight() {
        return super.getViewportHeight();
    }

    @Override
    public int getViewportLines() {
        return super.getViewportLines();
    }

    /**
     * Redraws only this pane's text widget. The linked viewer is not redrawn.
     */
    public void redraw() {
        getSourceViewer().getTextWidget().redraw();
    }

    @Override
    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
    }

    @Override
    public void vscroll(final int line) {
        super.vscroll(line);
    }

    public void setHighlightedAnnotation(final AbstractDifferenceAnnotation highlightedAnnotation) {
        this.highlightedAnnotation = highlightedAnnotation;
    }

    public AbstractDifferenceAnnotation getHighlightedAnnotation() {
        return highlightedAnnotation;
    }

    public void setLinkedViewer(final CompareSourceViewer linkedViewer) {
        this.linkedViewer = linkedViewer;
    }

    public CompareSourceViewer getLinkedViewer() {
        return linkedViewer;
    }
}
