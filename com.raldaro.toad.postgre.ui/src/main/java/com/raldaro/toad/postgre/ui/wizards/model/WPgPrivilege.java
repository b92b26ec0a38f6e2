/*
 * Wraps a PostgreSQL privilege entry for the wizard, always passing false as the base
 * constructor's second argument.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.model.IPrivilegeList;
import com.raldaro.toad.ui.wizards.model.WPrivilege;

public class WPgPrivilege extends WPrivilege {

    public WPgPrivilege(IPrivilegeList priv) {

        super(priv, false);
    }

}
