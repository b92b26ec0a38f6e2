package com.raldaro.toad.model;

/**
 * A trigger owned by a schema, bound to a target object, with its own enabled flag.
 */
public interface ITrigger extends IOwnerable {

    /**
     * Gets the events causing this trigger to be invoked
     * @return trigger events
     */
    public String getEvents();

    /**
     * Gets the source code following the when(...)  clause 
     * @return the when clause (null if none)
     */
    public String getWhenClause();

    /**
     * Checks if this trigger is enabled
     * @return true if this trigger is enabled
     */
    public boolean isEnabled();

    /**
     * En/Disables this trigger
     * @param enabled true if this trigger should be enabled
     */
    public void setEnabled(boolean enabled);

    /** Sets the object this trigger belongs to. **/
    public void setTarget(IDbo target);

    /** Gets the object this trigger belongs to. **/
    public IDbo getTarget();
}
