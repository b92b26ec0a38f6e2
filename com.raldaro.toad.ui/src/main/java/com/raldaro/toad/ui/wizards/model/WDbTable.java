package com.raldaro.toad.ui.wizards.model;

/**
 * Abstract prototype for DB table
 * 
 * 
 * @param <C>
 *            - type of table's columns
 */
public abstract class WDbTable<C extends WDbColumn> extends WDbStorage<C> implements ITemporaryTableSupport {

    /**
     * Every table is created with the TABLE type; subclasses cannot choose another.
     */
    public WDbTable() {
        super(DbObjectTypes.TABLE);
    }

}
