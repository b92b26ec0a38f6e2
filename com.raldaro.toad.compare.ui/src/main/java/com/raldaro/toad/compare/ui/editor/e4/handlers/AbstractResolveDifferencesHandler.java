/*
 * Applies one resolve direction to every difference picked in the compare tree, and each concrete
 * nested handler fixes that direction through getResolveDirection. Execution stops early when the
 * license check fails. Otherwise, selected differences are resolved directly, and selected
 * object-level groups are expanded into their child differences. After the model changes, it posts
 * a direction-changed event for the editor, refreshes the quick-doc text when a selected
 * difference was injected, and finally tells the actions observer, so listeners see the updated
 * state.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.actions.CompareEditorActionsObserver;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceDirectionChanged;
import com.raldaro.toad.compare.ui.viewer.annotation.CompareTooltipContentGenerator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.quickdoc.QuickDocChangedEvent;
import com.raldaro.toad.ui.quickdoc.StringQuickDocResolver;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.viewers.IStructuredSelection;

@SuppressWarnings("restriction")
public abstract class AbstractResolveDifferencesHandler extends AbstractCompareEditorHandler
{
    @Execute
    public void execute(final CompareTreeViewer treeViewer, //
                        final IEventBroker broker, //
                        final CompareEditorPart editor, //
                        final CompareEditorActionsObserver observer, //
                        @Optional @Named("SELECTED_DIFFERENCE") final IDifference selectedDifference, //
                        final StringQuickDocResolver resolver, //
                        final FeatureSupport featureSupport, //
                        final SchemaCompareEditorInput input)
    {

        // The license check runs before the selection is read, so an unlicensed run changes no
        // difference and fires no event or observer call.
        if (!checkLicense(featureSupport, input))
        {
            return;
        }

        final IStructuredSelection selection = treeViewer.getStructuredSelection();
        // The selection is filtered twice by type: plain differences go to one list and
        // object-level groups to the other, and elements of neither type are dropped.
        final List<IDifference> differences = (List) selection.toList().stream().filter(el -> el instanceof IDifference).collect(Collectors.toList());
        final List<IObjectDifference> objectDifferences = (List) selection.toList().stream().filter(el -> el instanceof IObjectDifference)
                .collect(Collectors.toList());

        if (differences != null && !differences.isEmpty())
        {
            for (final IDifference diff : differences)
            {
                // Directly selected differences are resolved even when they are excluded; only the
                // group path below skips excluded ones.
                resolveDifference(diff);
            }
        }

        if (objectDifferences != null)
        {
            for (final IObjectDifference od : objectDifferences)
            {
                // A group stands for all its child differences, so selecting one group with, say,
                // three children of which one is excluded resolves the other two.
                for (final IDifference diff : od.getAllDifferences())
                {
                    if (diff.isExcluded())
                    {
                        continue;
                    }
                    resolveDifference(diff);
                }
            }
        }

        // The event is posted even when nothing was resolved, and it carries the injected selected
        // difference, which may be null.
        broker.post("SELECTED_DIFFERENCE_DIRECTION_CHANGED",
                    new SelectedDifferenceDirectionChanged(editor, selectedDifference));

        if (selectedDifference != null)
        {
            // The quick-doc text is rebuilt from the selected difference's items so it reflects
            // the direction just applied.
            resolver.setDoc(CompareTooltipContentGenerator.getInstance().getTooltipContent(selectedDifference.getDifferenceItems()));
            EventBroker.getInstance().send(new QuickDocChangedEvent(resolver));
        }

        observer.actionExecuted(CompareEditorActionsObserver.EObservedAction.DIRECTION_CHANGED);
    }

    private void resolveDifference(final IDifference diff)
    {
        // The difference records the direction before its items change, so both agree once the
        // loop ends.
        diff.setCompareDirection(getResolveDirection());

        for (final IDifferenceItem diffItem : diff.getDifferenceItems())
        {
            switch (getResolveDirection())
            {
            // TO_BOTH and IGNORE both reset the items; they differ only in the direction stored on
            // the difference.
            case TO_BOTH:
                diffItem.reset();
                break;
            // TO_LEFT maps to RIGHT_TO_LEFT and TO_RIGHT maps to LEFT_TO_RIGHT; any other
            // direction leaves the item untouched.
            case TO_LEFT:
                diffItem.resolve(IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT);
                break;
            case TO_RIGHT:
                diffItem.resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT);
                break;
            case IGNORE:
                diffItem.reset();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Supplies the one direction a concrete handler applies; it is read once for the difference
     * and again for each of its items.
     */
    protected abstract CompareDirection getResolveDirection();

    /**
     * The four nested handlers below differ only in the constant they return here.
     */
    public static class ResolveDifferencesToRightHandler extends AbstractResolveDifferencesHandler
    {

        @Override
        protected CompareDirection getResolveDirection()
        {
            return CompareDirection.TO_RIGHT;
        }

    }

    public static class ResolveDifferencesToLeftHandler extends AbstractResolveDifferencesHandler
    {

        @Override
        protected CompareDirection getResolveDirection()
        {
            return CompareDirection.TO_LEFT;
        }

    }

    public static class ResolveDifferencesToBothHandler extends AbstractResolveDifferencesHandler
    {

        @Override
        protected CompareDirection getResolveDirection()
        {
            return CompareDirection.TO_BOTH;
        }

    }

    public static class ResolveDifferencesIgnoreHandler extends AbstractResolveDifferencesHandler
    {

        @Override
        protected CompareDirection getResolveDirection()
        {
            return CompareDirection.IGNORE;
        }

    }
}
