/*
 * Adds one toggling "excluded" entry to a context menu each time the menu is about to show. Only
 * the first selected element decides the outcome: it must be an IDifference and the inherited
 * evaluate check must pass, or nothing is added. The label and icon reflect whether that
 * difference is already excluded, while both states use the same command.
 */
package com.raldaro.toad.compare.ui.editor.e4.dynamic;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.expressions.AbstractCompareContextMenuExpression;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;

import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;

public class AddToExcludedContributionItem
        extends AbstractCompareContextMenuExpression.DifferenceRelatedContextMenuItemExpression
{
    @AboutToShow
    public void aboutToShow(List<MMenuElement> items, ECommandService commandService, CompareTreeViewer treeViewer)
    {
        // Add the dynamic menu item
        Object firstSelectedItem = treeViewer.getStructuredSelection().getFirstElement();
        // Any failed check returns with the list untouched, so the menu simply lacks this entry.
        // The selection may hold several elements, but only the first one is inspected.
        if (firstSelectedItem == null
                || !(firstSelectedItem instanceof IDifference)
                || !super.evaluate(treeViewer))
        {
            return;
        }

        IDifference firstDifference = (IDifference) firstSelectedItem;
        // The command id is the same, and takes no parameters, whether the entry reads "Add" or
        // "Remove".
        ParameterizedCommand command = commandService.createCommand("com.raldaro.toad.compare.ui.addToExcluded", null);
        MHandledMenuItem dynamicItem = MMenuFactory.INSTANCE.createHandledMenuItem();
        // isExcluded is read twice, once for the label and once at the icon, so both describe the
        // same state.
        dynamicItem.setLabel(firstDifference.isExcluded() ? "Remove from Excluded" : "Add to Excluded");
        // Marks this bundle as the item's contributor.
        dynamicItem.setContributorURI("platform:/plugin/com.raldaro.toad.compare.ui");
        dynamicItem.setWbCommand(command);
        CompareImageAdapter image = firstDifference.isExcluded() ? CompareImageAdapter.COMPARE_EXCLUDED_ITEM : CompareImageAdapter.COMPARE_EXCLUDE;
        dynamicItem.setIconURI(image.getIconURI());

        // Appending to the injected list is what makes the entry appear; the list is rebuilt for
        // each showing.
        items.add(dynamicItem);
    }
}
