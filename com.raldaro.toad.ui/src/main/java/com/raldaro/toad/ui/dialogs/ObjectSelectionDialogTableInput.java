/*
 * Wraps the item list that the object selection table shows, and builds it in one of two ways
 * only. One way wraps each selectable object in order, and an empty source gives an empty table.
 * The other way is a single loading placeholder row. getItems hands out the stored list itself.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectSelectionDialogTableInput {
    private final List<ObjectSelectionDialogTableItem> items;

    private ObjectSelectionDialogTableInput(List<ObjectSelectionDialogTableItem> items) {
        this.items = items;
    }

    public List<ObjectSelectionDialogTableItem> getItems() {
        return items;
    }

    public static ObjectSelectionDialogTableInput forSelectableItems(List<ISelectableDboListItem> selectableItems) {
        List<ObjectSelectionDialogTableItem> tableItems = new ArrayList<>();
        for (ISelectableDboListItem selectableItem : selectableItems) {
            tableItems.add(new ObjectSelectionDialogTableItem(selectableItem));
        }
        return new ObjectSelectionDialogTableInput(tableItems);
    }
    
    public static ObjectSelectionDialogTableInput createLoadingInput() {
        // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from a loading
        // input.
        return new ObjectSelectionDialogTableInput(Arrays.asList(new ObjectSelectionDialogTableItem()));
    }
}
