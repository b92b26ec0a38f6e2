package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IEditableDBO;
import com.raldaro.toad.model.ITrigger;

/**
 * Postgres trigger with its constraint, deferral and function settings.
 */
public interface IPgTrigger extends IEditableDBO, ITrigger, IOidObject, ICommentable {

    public String getOwnerName(boolean b);

    /**
     * True for constraint triggers, whose firing can be deferred.
     */
    public boolean isConstraint();

    /**
     * Returns the action orientation of the trigger.
     */
    public String getActionOrientation();

    public String getFunctionStatement();

    public String getTriggerType();

    /**
     * This method returns the deferrable option of a trigger.
     * 
     * @return true if the trigger is deferrable, false otherwise
     */
    public boolean getDeferrable();

    public String getOwnerUserName();

    /**
     * Paired with getDeferrable: whether a deferrable trigger starts deferred.
     */
    public boolean getDeferred();
}
