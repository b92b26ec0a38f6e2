/*
 * Extends the generic view model with a check-option restriction for PostgreSQL views. It defaults
 * to no restriction, and the value is read and written through a plain getter and setter.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.view.WDbView;

public final class WPgView extends WDbView {

    //*********************************************************************************************
    // Types
    //*********************************************************************************************
    public enum RestrictionType {
        /**
         * The default plus two check variants, cascaded and local.
         */
        NO_RESTRICTION, WITH_CHECK_CASCADED, WITH_CHECK_LOCAL
    }

    //*********************************************************************************************
    // Fields
    //*********************************************************************************************
    private RestrictionType restrictionType = RestrictionType.NO_RESTRICTION;

    //*********************************************************************************************
    // Properties
    //*********************************************************************************************
    public RestrictionType getRestrictionType() {
        return restrictionType;
    }
    public void setRestrictionType(RestrictionType value) {
        // Stored directly with no property change event, and null is accepted as is.
        this.restrictionType = value;
    }
}
