package com.raldaro.toad.compare.ui.wizard;

/**
 * Interface defines methods of differences structure support.<br>
 */
public interface IObjectDifferenceSelectionStructure {

    /**
     * Save changes info from structure to database object.
     */
    void save ();

    /**
     * Set all differences selected to differences list.
     *
     * @param selected
     *        to set all differences selected, otherwise unselect all
     */
    void setAllSettings (boolean selected);

}
