/*
 * Opens one worksheet per connection from the entries selected in the SQL recall view. A selection
 * element can be a connection UUID, which brings in every history item logged under it, or a
 * single SqlHistoryItem, which is added to its UUID's list if that list does not already hold it.
 * For each UUID, the connection is looked up and the non-empty sources are joined by line breaks,
 * each ending in a semicolon. The script then goes to the worksheet creator, titled with the
 * connection's string form.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.view.history.ISqlHistoryItem;
import com.raldaro.toad.ui.view.history.ISqlHistoryService;
import com.raldaro.toad.ui.view.history.SqlHistoryItem;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class OpenScriptInWorksheetFromSqlRecallHandler {
    @Inject
    private ISqlHistoryService sqlHistoryService;
    @Inject
    private IConnectionService connectionService;
    @Inject
    private IWorksheetCreator worksheetCreator;

    @Execute
    private void execute(ESelectionService service){
        openWorksheet(getSelectedEntries(service));
    }

    private Map<UUID, List<ISqlHistoryItem>> getSelectedEntries(ESelectionService service){
        // Rebuilt from the history service on every run, grouping all items by UUID so that a
        // selected UUID can be mapped to its full list.
        Map<UUID, List<ISqlHistoryItem>> allEntries = getAllEntries();
        Map<UUID, List<ISqlHistoryItem>> selectedEntries = new HashMap<>();
        Iterator<?> it = getSelection(service).iterator();
        while(it.hasNext()){
            Object obj = it.next();
            if(obj instanceof UUID){
                UUID id = (UUID)obj;
                // put replaces any items gathered earlier for this UUID. An item that comes after
                // its UUID is checked against the full list, so contains stops it from being added
                // twice.
                selectedEntries.put(id, allEntries.get(id));
            }
            if(obj instanceof SqlHistoryItem){
                addHistoryItemToMap(selectedEntries, (SqlHistoryItem)obj);
            }
        }
        return selectedEntries;
    }

    private void addHistoryItemToMap(Map<UUID, List<ISqlHistoryItem>> selectedEntries, SqlHistoryItem item){
        List<ISqlHistoryItem> selectedItemsForUUID = selectedEntries.get(item.getUUID());
        if(selectedItemsForUUID==null){
            selectedItemsForUUID = new ArrayList<>();
            selectedEntries.put(item.getUUID(), selectedItemsForUUID);
        }
        if(!selectedItemsForUUID.contains(item)){
            selectedItemsForUUID.add(item);
        }
    }

    private void openWorksheet(Map<UUID, List<ISqlHistoryItem>> selectedEntries){
        // HashMap iteration order, so when several connections are selected their worksheets open
        // in no fixed order.
        for(Map.Entry<UUID, List<ISqlHistoryItem>> entry:selectedEntries.entrySet()){
            IConnector con = connectionService.getConnection(entry.getKey());
            List<ISqlHistoryItem> selectedItems = entry.getValue();
            // Empty sources are dropped before getItemSource, so none become a lone semicolon. For
            // example, sources "select 1", "" and "select 2;" give "select 1;" and "select 2;"
            // joined by Str.NEW_LINE.
            String script = String.join(Str.NEW_LINE, selectedItems.stream().filter((n)->{
                return !Str.isEmpty(n.getSqlSource());
            }).map(this::getItemSource).collect(Collectors.toList()));
            worksheetCreator.createWorksheet(con, script, con.toString());
        }
    }

    private String getItemSource(ISqlHistoryItem item){
        String source = item.getSqlSource();
        // trim is used only for the test; the semicolon is appended after any trailing whitespace,
        // so "select 1 " becomes "select 1 ;".
        if(!source.trim().endsWith(";")){
            source = source + ";";
        }
        return source;
    }

    private Map<UUID, List<ISqlHistoryItem>> getAllEntries(){
        Map<UUID, List<ISqlHistoryItem>> connectionEntries = new HashMap<>();
        for(ISqlHistoryItem item:sqlHistoryService.getItems()){
            List<ISqlHistoryItem> entries = connectionEntries.get(item.getUUID());
            if(entries==null){
                entries = new ArrayList<>();
                connectionEntries.put(item.getUUID(), entries);
            }
            entries.add(item);
        }
        return connectionEntries;
    }

    private IStructuredSelection getSelection(ESelectionService service){
        Object sel = service.getSelection(PartConstant.SQL_RECALL.getId());
        // Anything other than a structured selection is treated as empty, so execute then opens no
        // worksheet.
        if(!(sel instanceof IStructuredSelection)){
            return StructuredSelection.EMPTY;
        }
        return (IStructuredSelection)sel;
    }

    @CanExecute
    private boolean canExecute(ESelectionService service){
        Object sel = service.getSelection(PartConstant.SQL_RECALL.getId());
        if(!(sel instanceof IStructuredSelection)){
            return false;
        }
        return !((IStructuredSelection)sel).isEmpty();
    }
}
