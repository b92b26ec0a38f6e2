/*
 * Identity of the account that notifications belong to, exposed only as a string id.
 */
package com.raldaro.toad.ui.services.notification.api;

public interface IAccount {

    String getId();

}
