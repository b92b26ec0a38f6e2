/*
 * Extends the PostgreSQL object-type selection with a procedure flag. The flag is loaded from and
 * saved to the same settings section under the ProcedureDifference key, and it is included when
 * all flags are set at once.
 */
package com.raldaro.toad.compare.postgre.ui.wizard;

import com.raldaro.toad.compare.postgre.ui.difference.model.ProcedureDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;

public class Postgre11ObjectDifferenceSelectionStructure extends PostgreObjectDifferenceSelectionStructure {

    private boolean               procedureDifference;

    /**
     * The superclass constructor already dispatches to the overriding load(), so this call reads
     * the settings a second time; the field has no initializer, so the value from the first read
     * is not reset in between.
     */
    public Postgre11ObjectDifferenceSelectionStructure() {
        load();
    }

        @Override
    protected void load() {
            super.load();
        procedureDifference         = isEnabled(ProcedureDifference.class);
    }

    @Override
    public void save() {
        super.save();

        store(ProcedureDifference.class, procedureDifference);
    }

    /**
     * @return Returns the procedureDifference.
     */
    public boolean getProcedureDifference() {
        return procedureDifference;
    }

    /**
     * @param procedureDifference
     *            The procedureDifference to set.
     */
    public void setProcedureDifference(boolean procedureDifference) {
        Boolean oldValue = this.procedureDifference;
        this.procedureDifference = procedureDifference;
        super.firePropertyChange("procedureDifference",oldValue,procedureDifference);
    }

    @Override
    public void setAllSettings(boolean val) {
        super.setAllSettings(val);
        setProcedureDifference(val);
    }
    
}
