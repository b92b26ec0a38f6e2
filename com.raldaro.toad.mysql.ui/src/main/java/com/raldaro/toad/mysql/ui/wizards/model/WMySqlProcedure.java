/*
 * Routine model fixed to the PROCEDURE object type; all other settings come from WMySqlRoutine.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

public class WMySqlProcedure extends WMySqlRoutine {

    public WMySqlProcedure() {
        super(WDbStoredObject.DbObjectTypes.PROCEDURE);
    }

}
