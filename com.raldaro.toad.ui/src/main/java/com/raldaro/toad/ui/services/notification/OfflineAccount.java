/*
 * Account used in offline mode; every instance returns the same fixed id, so all offline accounts
 * share one identity.
 */
package com.raldaro.toad.ui.services.notification;

import com.raldaro.toad.ui.services.notification.api.IAccount;

public class OfflineAccount implements IAccount {

    private static final String LICENSES = "Licenses";

    @Override
    public String getId() {
        return LICENSES;
    }

}
