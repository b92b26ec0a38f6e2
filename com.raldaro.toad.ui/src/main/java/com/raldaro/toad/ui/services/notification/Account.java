/*
 * Holds an account id fixed at construction and returns it unchanged from getId.
 */
package com.raldaro.toad.ui.services.notification;

import com.raldaro.toad.ui.services.notification.api.IAccount;

public class Account implements IAccount {
    
    private final String id;

    @Override
    public String getId() {
        return this.id;
    }

    public Account( String id ) {
        super();
        this.id = id;
    }
    
    

}
