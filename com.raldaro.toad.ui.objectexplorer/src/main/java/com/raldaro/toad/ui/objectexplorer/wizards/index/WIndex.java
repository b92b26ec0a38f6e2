/*
 * Wizard model of an index: the owner and name of the target object, the columns still available
 * for picking, and the ordered columns already chosen. Each list is held both as a plain list and
 * as an observable list, and the columns page works through the observables, so viewers and
 * bindings see the changes. The available side exists only after useAvailableColumns has been
 * called.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;

public class WIndex extends WDbStoredObject {

    public static String PROPERTY_SCHEMA = "schema";
    public static String PROPERTY_INDEX_NAME = "indexName";

    private String dboOwnerName;
    private String dboObjectName;
    private List<ISqlColumn> availableColumns;
    private final List<WIndexColumn> selectedColumns = new ArrayList<WIndexColumn>();
    /**
     * Null until useAvailableColumns runs; callers such as the columns page dereference it
     * directly.
     */
    private WritableList availableColumnsObservable;
    private final IObservableList<WIndexColumn> selectedColumnsObservable = DataBindingFactory
            .createList(selectedColumns);

    public WIndex() {
        super(DbObjectTypes.INDEX);
    }

    public String getDboOwnerName() {
        return dboOwnerName;
    }

    public void setDboOwnerName(String owner) {
        this.dboOwnerName = owner;
    }

    public String getDboObjectName() {
        return dboObjectName;
    }

    public void setDboObjectName(String dboObjectName) {
        this.dboObjectName = dboObjectName;
    }

    public List<ISqlColumn> getAvailableColumns() {
        return availableColumns;
    }

    public List<WIndexColumn> getSelectedColumns() {
        return selectedColumns;
    }

    public WritableList getAvailableColumnsObservable() {
        return availableColumnsObservable;
    }

    public IObservableList<WIndexColumn> getSelectedColumnsObservable() {
        return selectedColumnsObservable;
    }

    /**
     * Copies the argument into a new list, then wraps that copy in a new WritableList with no
     * element type. Each call replaces both fields, so anything attached to the earlier observable
     * is not moved to the new one.
     */
    public void useAvailableColumns(List<? extends ISqlColumn> availableColumns) {
        List<ISqlColumn> listCopy = new ArrayList<ISqlColumn>();
        for (ISqlColumn iColumn : availableColumns) {
            listCopy.add(iColumn);
        }
        this.availableColumns = listCopy;
        availableColumnsObservable = new WritableList(this.availableColumns, null);
    }
}
