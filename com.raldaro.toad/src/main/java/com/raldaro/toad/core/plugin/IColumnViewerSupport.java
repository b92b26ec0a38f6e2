package com.raldaro.toad.core.plugin;

/**
 * This interface makes provision for columns that can be edited in table viewer
 */
public interface IColumnViewerSupport {
    /**
     * Get String representation of item to be shown in viewer
     * @return String representation of item to be shown in viewer
     */
    public String getComparingValue();
    /**
     * Get value of member specified by index of collumn
     * @param column index of collumn
     * @return value of corresponding field of this object
     */
    public Object getMemberValue(int column);
    /**
     * Set value of member specified by index of collumn
     * @param value new value to be set
     * @param column index of collumn
     */
    public void setMemberValue(Object value, int column);


}
