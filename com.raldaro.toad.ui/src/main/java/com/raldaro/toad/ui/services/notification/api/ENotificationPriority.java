/*
 * Priority levels ranked by an integer, from NONE (1) to ERROR (4). Higher values sort first and
 * win when priorities are aggregated.
 */
package com.raldaro.toad.ui.services.notification.api;

public enum ENotificationPriority {

    NONE( 1 ), INFO( 2 ), WARNING( 3 ), ERROR( 4 );

    private int priorityValue;

    ENotificationPriority( int priorityValue ) {
        this.priorityValue = priorityValue;
    }

    public int getPriorityValue () {
        return priorityValue;
    }

}
