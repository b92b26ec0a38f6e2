/*
 * Cycles the direction of the selected difference by running a different resolve command depending
 * on its current direction. It also holds four nested handlers that each set one fixed direction
 * on the selected difference. The main handler is enabled only for a present, non-excluded
 * selected difference and checks the license before running a command. Each nested handler
 * resolves or resets the difference's items, stores the new direction, then calls
 * directionChanged, which rebuilds the quick-doc text and posts a direction-changed event, all
 * keyed on the SELECTED_DIFFERENCE context value.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceDirectionChanged;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.viewer.annotation.CompareTooltipContentGenerator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.quickdoc.QuickDocChangedEvent;
import com.raldaro.toad.ui.quickdoc.StringQuickDocResolver;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.logging.Logger;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;

@SuppressWarnings("restriction")
public class CompareDirectionChangeHandler extends AbstractCompareEditorHandler
{
    @CanExecute
    public boolean enabled(@Optional @Named("SELECTED_DIFFERENCE") final IDifference selectedDifference,
                           final FeatureSupport featureSupport,
                           final SchemaCompareEditorInput input)
    {
        // A missing selection yields false, as does an excluded difference, so the cycle is
        // offered only for included entries.
        return java.util.Optional.ofNullable(selectedDifference).map(diff -> !diff.isExcluded()).orElse(Boolean.FALSE);
    }

    @Execute
    public void execute(final IEclipseContext context, final FeatureSupport featureSupport, final SchemaCompareEditorInput input)
    {
        if (!checkLicense(featureSupport, input))
        {
            return;
        }

        // The difference is read from the context by the same key that canExecute receives through
        // injection.
        final IDifference difference = (IDifference) context.get("SELECTED_DIFFERENCE");
        final CommandRunner commandRunner = context.get(CommandRunner.class);

        try
        {
            // The next command follows from the current direction: TO_BOTH runs the ignore
            // command, and TO_RIGHT and IGNORE each run the command id named in their case. For
            // example, a TO_LEFT difference of type inBoth runs the to-both command, while a
            // TO_LEFT difference of any other type runs the ignore command.
            switch (difference.getCompareDirection())
            {
            case TO_BOTH:
                commandRunner.execute("com.raldaro.toad.compare.ui.resolveDifferenceIgnore");
                break;
            case TO_LEFT:
                if (isInBothDiff(difference))
                {
                    commandRunner.execute("com.raldaro.toad.compare.ui.resolveDifferenceToBoth");
                }
                else
                {
                    commandRunner.execute("com.raldaro.toad.compare.ui.resolveDifferenceIgnore");
                }
                break;
            case TO_RIGHT:
                commandRunner.execute("com.raldaro.toad.compare.ui.resolveDifferenceFromRightToLeft");
                break;
            case IGNORE:
                commandRunner.execute("com.raldaro.toad.compare.ui.resolveDifferenceFromLeftToRight");
                break;
            default:
                break;

            }
        }
        catch (final Exception e)
        {
            // Any failure while running a command is logged and not rethrown, so the difference
            // keeps whatever state it had reached.
            Logger.getLogger(getClass()).error(e);
        }
    }

    private static void directionChanged(final IImageAdapter image, final CompareDirection direction, final IEclipseContext context)
    {
        // The resolver and the difference come from the same context, so the quick doc describes
        // the difference whose direction was just set.
        final StringQuickDocResolver resolver = context.get(StringQuickDocResolver.class);
        final IDifference difference = (IDifference) context.get("SELECTED_DIFFERENCE");

        resolver.setDoc(CompareTooltipContentGenerator.getInstance().getTooltipContent(difference.getDifferenceItems()));
        // The quick-doc update goes through the application's own broker, while the
        // direction-changed notice goes through the e4 IEventBroker, whose post delivers
        // asynchronously.
        EventBroker.getInstance().send(new QuickDocChangedEvent(resolver));
        context.get(IEventBroker.class)
                .post("SELECTED_DIFFERENCE_DIRECTION_CHANGED",
                      new SelectedDifferenceDirectionChanged(context.get(CompareEditorPart.class), difference));

    }

    private boolean isInBothDiff(final IDifference difference)
    {
        // Only the inBoth difference type counts; every other type returns false.
        if (difference.getDifferenceType() == ModelDifferenceType.inBoth)
        {
            return true;
        }
        return false;
    }

    /**
     * Resolves every item LEFT_TO_RIGHT and records TO_RIGHT; the items change before the
     * direction is stored and before listeners are notified.
     */
    public final static class ToRightHandler extends AbstractCompareEditorHandler
    {
        @Execute
        public void execute(final IEclipseContext context)
        {
            final IDifference difference = (IDifference) context.get("SELECTED_DIFFERENCE");

            for (final IDifferenceItem diffItem : difference.getDifferenceItems())
            {
                diffItem.resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT);
            }

            difference.setCompareDirection(CompareDirection.TO_RIGHT);
            directionChanged(CompareImageAdapter.COMPARE_TO_RIGHT, CompareDirection.TO_RIGHT, context);
        }
    }

    /**
     * Mirror of ToRightHandler: the items resolve RIGHT_TO_LEFT and the direction becomes TO_LEFT.
     */
    public final static class ToLeftHandler extends AbstractCompareEditorHandler
    {
        @Execute
        public void execute(final IEclipseContext context)
        {
            final IDifference difference = (IDifference) context.get("SELECTED_DIFFERENCE");

            for (final IDifferenceItem diffItem : difference.getDifferenceItems())
            {
                diffItem.resolve(IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT);
            }

            difference.setCompareDirection(CompareDirection.TO_LEFT);
            directionChanged(CompareImageAdapter.COMPARE_TO_LEFT, CompareDirection.TO_LEFT, context);
        }
    }

    /**
     * Resets every item instead of resolving it and records TO_BOTH.
     */
    public final static class ToBothHandler extends AbstractCompareEditorHandler
    {

        @Execute
        public void execute(final IEclipseContext context)
        {
            final IDifference difference = (IDifference) context.get("SELECTED_DIFFERENCE");

            for (final IDifferenceItem diffItem : difference.getDifferenceItems())
            {
                diffItem.reset();
            }

            difference.setCompareDirection(CompareDirection.TO_BOTH);
            directionChanged(CompareImageAdapter.COMPARE_TO_BOTH, CompareDirection.TO_BOTH, context);
        }
    }

    /**
     * Resets items like ToBothHandler but records IGNORE, so the two differ only in the stored
     * direction and the image passed along.
     */
    public final static class ToWhoKnowsHandler extends AbstractCompareEditorHandler
    {

        @Execute
        public void execute(final IEclipseContext context)
        {
            final IDifference difference = (IDifference) context.get("SELECTED_DIFFERENCE");

            for (final IDifferenceItem diffItem : difference.getDifferenceItems())
            {
                diffItem.reset();
            }

            difference.setCompareDirection(CompareDirection.IGNORE);
            directionChanged(CompareImageAdapter.COMPARE_IGNORE, CompareDirection.IGNORE, context);
        }
    }
}
