/*
 * Serves the copy command of the SQL recall view. It resolves the viewer's current selection into
 * history items, orders them with the view's sorter, and puts their SQL source on the clipboard as
 * plain text. A selection entry may be a history item itself or a UUID; a UUID is looked up in the
 * history service's item list. The selection and the item list are read from the owning part on
 * each call, so nothing is kept between copies.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

class SqlRecallCopyToClipboard implements ITextOperationTarget {
    private final SqlRecallPart toadextSqlHistoryView;

    SqlRecallCopyToClipboard(SqlRecallPart toadextSqlHistoryView) {
        this.toadextSqlHistoryView = toadextSqlHistoryView;
    }
    
    /**
     * Joins the statements with a semicolon and two line breaks, then ends with a semicolon. For
     * example, items A and B give "A;", a blank line, then "B;". An empty list yields an empty
     * string, which doOperation treats as nothing to copy.
     */
    protected String getText(List<String> items) {
        return items.isEmpty()
                ? ""
                : new StringBuilder(String.valueOf(CollectionUtil.toString(
                        new StringBuilder(";")
                                .append(Str.NEW_LINE)
                                .append(Str.NEW_LINE).toString(), items)))
                .append(";").toString();
    }
    
    protected Set<ISqlHistoryItem> getItems(List<ISqlHistoryItem> items, List selection) {
        // A set, so a statement reached both directly and through its UUID is added once;
        // duplicates are judged by SqlHistoryItem equality.
        Set<ISqlHistoryItem> selectedItems = new HashSet<>();
        for (Object item : selection) {
            if (item instanceof SqlHistoryItem) {
                selectedItems.add((SqlHistoryItem)item);
            }
            else if (item instanceof UUID) {
                // A UUID pulls in every history item whose UUID matches. Entries of any other type
                // are ignored.
                selectedItems.addAll(items.stream().filter(i -> i.getUUID().equals(item)).collect(Collectors.toSet()));
            }
        } 
        return selectedItems;
    }
    
    @Override
    public boolean canDoOperation(int operation) {
        //currently only COPY is supported
        if (toadextSqlHistoryView.getViewer().getGrid().getItemCount() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void doOperation(int operation) {
        List<ISqlHistoryItem> items = toadextSqlHistoryView.sqlHistoryService.getItems();
        List selection = ((IStructuredSelection)toadextSqlHistoryView.getViewer().getSelection()).toList();

        // Orders the statements with the same sorter the viewer is given as its comparator.
        String text = getText(getItems(items, selection).stream().sorted(toadextSqlHistoryView.getSorter())
                .map(ISqlHistoryItem::getSqlSource)
                .collect(Collectors.toList()));
        if (!Str.isEmpty(text)) {
            createClipboard(text);
        }        
    }

    private void createClipboard(String text) {
        // Display.getCurrent ties the clipboard to the UI thread's display, so this must run on
        // that thread. The clipboard object is disposed as soon as its contents are set.
        Clipboard clipboard = new Clipboard(Display.getCurrent());
        clipboard.setContents(
                new Object [] {text},
                new Transfer[] {TextTransfer.getInstance()});
        clipboard.dispose();        
    }
}
