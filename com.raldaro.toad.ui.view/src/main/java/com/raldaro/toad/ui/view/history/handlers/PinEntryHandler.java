/*
 * Toggles the pinned state of each SqlHistoryItem selected in the SQL recall view, and relabels
 * the menu or tool item during the enablement check. Every item is flipped on its own, so a mixed
 * selection swaps each pin rather than making them all the same. canExecute counts pinned and
 * unpinned items to choose one of three labels. It enables the command when at least one history
 * item is selected; other selection elements are ignored both there and in execute.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.view.history.ISqlHistoryItem;
import com.raldaro.toad.ui.view.history.ISqlHistoryService;
import com.raldaro.toad.ui.view.history.SqlHistoryItem;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.functions.ConditionResolver;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.MUILabel;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;

public class PinEntryHandler{
    @Inject
    private ISqlHistoryService sqlHistoryService;

    @Execute
    private void execute(ESelectionService service){
        Object sel = service.getSelection(PartConstant.SQL_RECALL.getId());
        if(!(sel instanceof IStructuredSelection)){
            return;
        }
        Iterator<?> it = ((IStructuredSelection)sel).iterator();
        while(it.hasNext()){
            Object item = it.next();
            if(item instanceof SqlHistoryItem){
                // The change goes through the history service, which is given the negation of the
                // item's current pinned flag.
                sqlHistoryService.pinItem((ISqlHistoryItem)item, !((SqlHistoryItem)item).isPinned());
            }
        }
    }

    @CanExecute
    private boolean canExecute(MUILabel element, ESelectionService service){
        Object sel = service.getSelection(PartConstant.SQL_RECALL.getId());
        if(!(sel instanceof IStructuredSelection)){
            return false;
        }
        IStructuredSelection selection = (IStructuredSelection)sel;
        // The label is updated on every enablement check, before the result is known, so it stays
        // in step with the selection even when the command ends up disabled.
        updateElement(element, selection);
        return canExecute(selection);
    }

    private boolean canExecute(IStructuredSelection selection){
        Iterator<?> it = selection.iterator();
        while(it.hasNext()){
            Object item = it.next();
            if(item instanceof SqlHistoryItem){
                return true;
            }
        }
        return false;
    }

    private void updateElement(MUILabel element, IStructuredSelection selection){
        // AtomicInteger is used as a mutable counter that the method references in countElements
        // can increment.
        AtomicInteger pinned = new AtomicInteger(0);
        AtomicInteger unpinned = new AtomicInteger(0);
        countElements(selection, pinned, unpinned);
        // Example: 2 pinned and 0 unpinned gives "Unpin Entry"; 0 and 0 (no history items) gives
        // "Pin Entry"; 1 and 3 gives "Pin/Unpin Entries".
        if(pinned.get()==0){
            updateElement(element, "Pin Entry");
        }else if(unpinned.get()==0){
            updateElement(element, "Unpin Entry");
        }else{
            updateElement(element, "Pin/Unpin Entries");
        }
    }

    private void countElements(IStructuredSelection selection, AtomicInteger pinned, AtomicInteger unpinned){
        Iterator<?> it = selection.iterator();
        while(it.hasNext()){
            Object item = it.next();
            if(item instanceof SqlHistoryItem){
                ConditionResolver.of(((SqlHistoryItem)item).isPinned()).ifTrue(pinned::incrementAndGet).ifFalse(unpinned::incrementAndGet);
            }
        }
    }

    private void updateElement(MUILabel element, String label){
        element.setLabel(label);
        element.setTooltip(label);
    }
}
