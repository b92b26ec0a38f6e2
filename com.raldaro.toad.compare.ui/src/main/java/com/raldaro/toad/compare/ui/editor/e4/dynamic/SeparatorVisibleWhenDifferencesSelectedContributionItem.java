/*
 * Adds a menu separator whenever the inherited evaluate check passes for the tree viewer, so the
 * separator shows up together with the difference-related entries.
 */
package com.raldaro.toad.compare.ui.editor.e4.dynamic;

import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.expressions.AbstractCompareContextMenuExpression;

import java.util.List;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuSeparator;

public class SeparatorVisibleWhenDifferencesSelectedContributionItem
        extends AbstractCompareContextMenuExpression.DifferenceRelatedContextMenuItemExpression
{
    @AboutToShow
    public void aboutToShow(List<MMenuElement> items, ECommandService commandService, CompareTreeViewer treeViewer)
    {
        // Unlike the entry contributors, it does not inspect the selection. The inherited check
        // alone decides, and when it fails the list is left unchanged.
        if(!super.evaluate(treeViewer)) return;
        
        MMenuSeparator separator = MMenuFactory.INSTANCE.createMenuSeparator();
        items.add(separator);
    }
}
