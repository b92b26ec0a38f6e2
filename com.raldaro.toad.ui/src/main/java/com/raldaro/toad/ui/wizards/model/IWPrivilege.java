/*
 * Grant-flagged wizard object for a privilege, adding no members.
 */
package com.raldaro.toad.ui.wizards.model;

public interface IWPrivilege extends IWGrant {

}
