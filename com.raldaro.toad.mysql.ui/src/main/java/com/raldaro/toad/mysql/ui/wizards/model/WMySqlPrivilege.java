/*
 * Builds a wizard privilege from one IPrivilegeList entry, always passing false as WPrivilege's
 * second argument.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.model.IPrivilegeList;
import com.raldaro.toad.ui.wizards.model.WPrivilege;

public class WMySqlPrivilege extends WPrivilege {

    public WMySqlPrivilege(IPrivilegeList priv) {
        super(priv,false);
    }

}
