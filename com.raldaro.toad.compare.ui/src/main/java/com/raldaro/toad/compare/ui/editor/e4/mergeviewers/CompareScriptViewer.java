/*
 * Shows two DDL scripts side by side in text panes and lets the user resolve or ignore the
 * highlighted difference item. createControls builds one annotation resolver per pane, and those
 * resolvers must exist before setInput or updateContent run. updateContent loads both texts, lets
 * the resolvers mark differences, restyles items that were already resolved and adds a listener
 * that repaints on any annotation-model change. The resolve and ignore actions change the
 * highlighted item's state, remove and re-add its two annotations so the models report a change,
 * then refresh, post a broker event and repaint. The two resolve labels in the context menu depend
 * on the type of the highlighted item's source annotation.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.rule.CompareRuleProvider;
import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.IDifferenceAnnotation;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.CompareDiffNode;
import com.raldaro.toad.compare.ui.editor.CompareItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceItemResolutionChanged;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.compare.ui.viewer.annotation.CompareAnnotationsResolver;
import com.raldaro.toad.compare.util.LineAnnotationPositionCalculator;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.ReflectionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class prepare compare viewers for DDL, based on Eclipse text viewers
 */
public class CompareScriptViewer extends AbstractCompareMergeViewer {
    /**
     * Resolver for the left (source) pane. It is created in createControls with the flag true and
     * shares one position calculator with targetDiffResolver.
     */
    private CompareAnnotationsResolver sourceDiffResolver;
    /**
     * Resolver for the right (target) pane, created with the flag false.
     */
    private CompareAnnotationsResolver targetDiffResolver;

    /**
     * The configuration handed to the base class carries only the script label provider built by
     * getConfiguration.
     */
    public CompareScriptViewer(final Composite parent, final SchemaCompareEditorInput input, final IEclipseContext context) {
        super(parent, getConfiguration(input), context);
    }

    /**
     * One listener instance is added to both panes' annotation models in updateContent, so a
     * change on either side repaints the whole viewer.
     */
    private final IAnnotationModelListener listener = annotationModel -> repaint();

    /**
     * Left is the source pane, so this maps to ResolutionDirection.LEFT_TO_RIGHT in resolve.
     */
    public void resolveLeftToRight() {
        resolve(true);
    }

    public void resolveRightToLeft() {
        resolve(false);
    }

    /**
     * Assumes a highlighted item exists, since every step dereferences it. The item is reset and
     * its annotations are re-added without a type change, so they drop back to their unresolved
     * look.
     */
    public void ignoreHighlightedDiffItem() {
        getHighlightedDifferenceItem().reset();
        getHighlightedDifferenceItem().getDifference().setCompareDirection(CompareDirection.TO_BOTH);
        AbstractDifferenceAnnotation sourceAnnotation = getHighlightedDifferenceItem().getSourceAnnotation();
        AbstractDifferenceAnnotation targetAnnotation = getHighlightedDifferenceItem().getTargetAnnotation();
        // Removing each annotation and adding it again at its own position makes the annotation
        // model report a change. The listener then repaints and the panes pick up the annotation's
        // current type.
        source.getSourceViewer().getAnnotationModel().removeAnnotation(sourceAnnotation);
        target.getSourceViewer().getAnnotationModel().removeAnnotation(targetAnnotation);
        source.getSourceViewer().getAnnotationModel().addAnnotation(sourceAnnotation,sourceAnnotation.getPosition());
        target.getSourceViewer().getAnnotationModel().addAnnotation(targetAnnotation,targetAnnotation.getPosition());
        refresh();
        notifyDifferenceItemResolutionDirection();
        repaint();
    }

    /**
     * Does nothing unless the difference exists in both models and the rule check returns the
     * Status.OK_STATUS instance itself. Because of the short-circuit, the check and any error
     * dialog happen only for inBoth differences.
     */
    private void resolve(boolean leftToRight) {
        if (getDifference().getDifferenceType() == ModelDifferenceType.inBoth &&
                checkDifference(getHighlightedDifferenceItem(), leftToRight) == Status.OK_STATUS) {
            getHighlightedDifferenceItem().resolve(leftToRight ? IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT : IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT);
            getHighlightedDifferenceItem().getDifference().setCompareDirection(CompareDirection.TO_BOTH);
            AbstractDifferenceAnnotation sourceAnnotation = getHighlightedDifferenceItem().getSourceAnnotation();
            AbstractDifferenceAnnotation targetAnnotation = getHighlightedDifferenceItem().getTargetAnnotation();
            
            // Both panes get the same type so the item is styled alike on each side. For example,
            // leftToRight true gives resolvedToTarget on the source and the target annotation.
            if (leftToRight) {
                sourceAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToTarget");
                targetAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToTarget");
            } else {
                sourceAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToSource");
                targetAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToSource");
            }
            
            // Same remove and re-add as in ignoreHighlightedDiffItem, so the type just set is
            // shown.
            source.getSourceViewer().getAnnotationModel().removeAnnotation(sourceAnnotation);
            target.getSourceViewer().getAnnotationModel().removeAnnotation(targetAnnotation);
            source.getSourceViewer().getAnnotationModel().addAnnotation(sourceAnnotation,sourceAnnotation.getPosition());
            target.getSourceViewer().getAnnotationModel().addAnnotation(targetAnnotation,targetAnnotation.getPosition());
            
            refresh();
            notifyDifferenceItemResolutionDirection();
            repaint();
        }
    }

    /**
     * Posted asynchronously through the context's IEventBroker. The payload holds the
     * CompareEditorPart from the same context and the current highlighted item.
     */
    protected void notifyDifferenceItemResolutionDirection() {
        context.get(IEventBroker.class).post(
                "DIFFERENCE_ITEM_RESOLUTION_CHANGED",
                new SelectedDifferenceItemResolutionChanged(context.get(CompareEditorPart.class), getHighlightedDifferenceItem()));
    }

    /**
     * Only the platform is derived from the two models, so it is taken from whichever side
     * exists, the target first. If both models are null this throws.
     */
    private IStatus checkDifference(final IDifferenceItem highlightedDifference, boolean leftToRight) {
        IContainedObject sourceModel = highlightedDifference.getDifference().getSourceModel();
        IContainedObject targetModel = highlightedDifference.getDifference().getTargetModel();
        DatabaseSystem platform = targetModel == null ? //
                sourceModel.getDbModel().getPlatform().getDbSystem() : //
                targetModel.getDbModel().getPlatform().getDbSystem();
        // Rules are applied for this direction and platform. Any non-empty result blocks the copy,
        // but only the first status is shown in the dialog and returned.
        List<IStatus> result = CompareRuleProvider.getInstance().apply(highlightedDifference, leftToRight, platform);
        if (!result.isEmpty()) {
            MessageDialog.openError(getControl().getShell(), "Difference cannot be copied", result.get(0).getMessage());
 return result.get(0); }
        else
 return Status.OK_STATUS; }

    /**
     * Called after the resolvers have rebuilt annotations for new content, so items already
     * resolved keep their resolved look after reloading.
     */
    private void updateResolvedDifferenceItemsPresentation(IDifference difference) {
        difference.getDifferenceItems().stream().filter(this::checkResolvedDifferenceItemAnnotations).forEach(this::updateDifferenceItemAnnotations);
    }

    private boolean checkResolvedDifferenceItemAnnotations(IDifferenceItem di) {
        // Items with either annotation missing are skipped, because
        // updateDifferenceItemAnnotations dereferences both.
        if (di.isResolved() && di.getSourceAnnotation() != null && di.getTargetAnnotation() != null)
            return true;
        else
            return false;
    }

    private void updateDifferenceItemAnnotations(IDifferenceItem di) {
        AbstractDifferenceAnnotation sourceAnnotation = di.getSourceAnnotation();
        AbstractDifferenceAnnotation targetAnnotation = di.getTargetAnnotation();
        // Any direction other than LEFT_TO_RIGHT, including none, is shown as resolvedToSource.
        if (di.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT) {
            sourceAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToTarget");
            targetAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToTarget");
        } else {
            sourceAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToSource");
            targetAnnotation.setType("com.raldaro.toad.compare.ui.annotations.resolvedToSource");
        }
    }

    @Override
    public void setInput(final Object input) {
        // Only null or a CompareDiffNode is accepted, and any other type throws
        // IllegalArgumentException.
        if (!(input == null || input instanceof CompareDiffNode)) { throw new IllegalArgumentException(); }
        // If the new node wraps the same difference object (by identity) as the current input,
        // nothing is reloaded, so annotations and resolution styling stay as they are.
        if (//
        input instanceof CompareDiffNode && //
                getInput() instanceof CompareDiffNode && //
                ((CompareDiffNode) input).getDifference() == ((CompareDiffNode) getInput()).getDifference()) { return; }
        // Old annotations are marked deleted and the difference annotations are removed from both
        // panes before the base class takes the new input.
        sourceDiffResolver.markOldAnnotationsDeleted();
        targetDiffResolver.markOldAnnotationsDeleted();
        removeOldAnnotations();
        super.setInput(input);
        ((Composite)getControl()).layout(); // Update size of the resizing canvas
    }

    @Override
    protected void updateContent(final Object ancestor, final Object left, final Object right) {
        // Both panes are assumed to wrap an ITeeSourceViewer, and the same assumption is made in
        // createControls.
        final ITeeSourceViewer sourceSqlViewer = (ITeeSourceViewer) source.getSourceViewer();
        final ITeeSourceViewer targetSqlViewer = (ITeeSourceViewer) target.getSourceViewer();
        // Content is shown only when both sides are present. If either is null, both panes are
        // cleared to empty text with no difference.
        if (left != null && right != null) {
            final CompareItem sourceItem = (CompareItem) left;
            final CompareItem targetItem = (CompareItem) right;
            // Previous annotations are marked deleted before new text is set and the resolvers run
            // again.
            sourceDiffResolver.markOldAnnotationsDeleted();
            targetDiffResolver.markOldAnnotationsDeleted();
            setDifference(sourceItem.getDifference());
            // Both panes share the source item's difference, and the text is shown unformatted.
            source.setInput(new CompareSourceViewerInput(sourceItem.getText(), sourceItem.getDifference(), false));
            target.setInput(new CompareSourceViewerInput(targetItem.getText(), targetItem.getDifference(), false));
            // Each resolver gets its own pane's item first and the opposite item second.
            sourceDiffResolver.resolve(sourceItem, targetItem);
            targetDiffResolver.resolve(targetItem, sourceItem);
            updateResolvedDifferenceItemsPresentation(getDifference());
            sourceSqlViewer.getAnnotationModel().addAnnotationModelListener(listener);
            targetSqlViewer.getAnnotationModel().addAnnotationModelListener(listener);
        } else {
            setDifference(null);
            source.setInput(new CompareSourceViewerInput("", null, false));
            target.setInput(new CompareSourceViewerInput("", null, false));
        }
        // Runs in both branches, so listeners of the difference change also hear about a cleared
        // viewer.
        repaint();
        updateDifferenceChangedListeners();
    }

    @Override
    protected void createControls(final Composite composite) {
        super.createControls(composite);
        // One calculator is shared by both resolvers so line positions on each side are worked out
        // the same way.
        final LineAnnotationPositionCalculator positionCalculator = new LineAnnotationPositionCalculator();
        sourceDiffResolver = new CompareAnnotationsResolver((ITeeSourceViewer) source.getSourceViewer(), true, positionCalculator);
        targetDiffResolver = new CompareAnnotationsResolver((ITeeSourceViewer) target.getSourceViewer(), false, positionCalculator);
    }

    private void removeOldAnnotations() {
        removeAnnotations(source);
        removeAnnotations(target);
    }

    /**
     * Only annotations implementing IDifferenceAnnotation are removed, and any other annotations
     * in the model are left alone.
     */
    private void removeAnnotations(final CompareSourceViewer viewer) {
        for (final Iterator<Annotation> it = viewer.getSourceViewer().getAnnotationModel().getAnnotationIterator(); it.hasNext();) {
            final Annotation annotation = it.next();
            if (annotation instanceof IDifferenceAnnotation) {
                viewer.getSourceViewer().getAnnotationModel().removeAnnotation(annotation);
            }
        }
    }

    @Override
    protected PaintListener getPaintListener(final CompareSourceViewer viewer, final boolean isSource) {
        // Each pane gets its own paint listener, told by isSource which side it draws.
        return new CompareViewerPaintListener(this, viewer, isSource);
    }

    @Override
    protected void copy(final boolean leftToRight) {
    }

    /**
     * Builds the center canvas, then constructs ContentMergeViewer's inner Resizer class by
     * reflection, passing this viewer, the canvas and the value 1. The Resizer instance is not
     * kept here.
     */
    protected Control createCenterControl(final Composite parent) {
        ScriptDefinitionCenterCanvas canvas = new ScriptDefinitionCenterCanvas(parent, this);
        ReflectionHelper.invokeInnerConstructor(ContentMergeViewer.class, "Resizer", 
                new Class<?>[] { ContentMergeViewer.class, Control.class, int.class }, 
                new Object[] { this, canvas, 1 });
        return canvas;
    }

    /**
     * The editor input is not read, so every script viewer gets a configuration that differs only
     * in its label provider.
     */
    private static CompareConfiguration getConfiguration(SchemaCompareEditorInput compareEditorInput) {
        CompareConfiguration compareConfiguration = new CompareConfiguration();
        compareConfiguration.setDefaultLabelProvider(new ScriptDefinitionConfigurationLabelProvider());
        return compareConfiguration;
    }

    @Override
    protected List<IContributionItem> getContextMenuActions() {
        // Four entries in this order: ignore difference type, resolve left to right, resolve right
        // to left, ignore difference. The two resolve labels are computed when the list is built,
        // so they follow the item highlighted at that moment.
        List<IContributionItem> actions = new ArrayList<>();
        createMenuItem(actions, "com.raldaro.toad.compare.ui.ignoreDifferenceType", "Ignore difference type",
                CompareImageAdapter.COMPARE_IGNORE_DIFFERENCE.getIconURI());
        createMenuItem(actions, "com.raldaro.toad.compare.ui.resolveDiffFromLeftToRight", getResolveToRightLabel(),
                CompareImageAdapter.COMPARE_TO_RIGHT.getIconURI());
        createMenuItem(actions, "com.raldaro.toad.compare.ui.resolveDiffFromRightToLeft", getResolveToLeftLabel(),
                CompareImageAdapter.COMPARE_TO_LEFT.getIconURI());
        createMenuItem(actions, "com.raldaro.toad.compare.ui.resolveDiffIgnore", "Ignore Difference",
                CompareImageAdapter.COMPARE_IGNORE.getIconURI());
        return actions;
    }

    /**
     * The label is chosen from the source annotation type of the highlighted item. For example, an
     * item found only in the source (inSourceOnly or blockInSourceOnly) gives "Remove from
     * source", and one found only in the target gives "Add to source". Every other case, including
     * no highlighted item, gives "Change source".
     */
    public String getResolveToLeftLabel() {
        IDifferenceItem highlightedDiffItem = getHighlightedDifferenceItem();
        if (highlightedDiffItem == null) {
            return "Change source";
        }
        if (highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.inSourceOnly") ||
            highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.blockInSourceOnly") ) {
                return "Remove from source";
        } else if (highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.inTargetOnly") ||
                   highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.blockInTargetOnly")) {
            return "Add to source";
        } else if (highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.difference") ||
                   highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.blockDifference")) {
            return "Change source";
        }
        return "Change source";
    }
    
    /**
     * Mirror of getResolveToLeftLabel, read from the same source annotation. A source-only item
     * gives "Add to target", a target-only item gives "Remove from target", and anything else
     * gives "Change target".
     */
    public String getResolveToRightLabel() {
        IDifferenceItem highlightedDiffItem = getHighlightedDifferenceItem();
        if (highlightedDiffItem == null) {
            return "Change target";
        }
        if (highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.inSourceOnly") ||
            highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.blockInSourceOnly")) {
                return "Add to target";
        } else if (highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.inTargetOnly") ||
                   highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.blockInTargetOnly")) {
            return "Remove from target";
        } else if (highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.difference") ||
                   highlightedDiffItem.getSourceAnnotation().getType().equals("com.raldaro.toad.compare.ui.annotations.blockDifference")) {
            return "Change target";
        }
        return "Change target";
    }
}
