package com.raldaro.toad.ui.actions.listeners;

/**
 * A listener interface fired on various components events.
 */
@Deprecated
public interface IActionExecutionListener {

    /**
     * Defines an action called before a component action is executed.
     */
    public void actionExecutionAboutToStart();
}
