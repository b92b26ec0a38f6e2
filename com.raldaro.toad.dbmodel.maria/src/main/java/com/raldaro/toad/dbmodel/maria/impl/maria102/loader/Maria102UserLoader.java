/*
 * User loader for MariaDB 10.2. It extends the 10.1 loader with its own query id, creates
 * Maria102User objects, and adds the password-expiry flag after the inherited options are read.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaUser;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101UserLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102User;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Maria102UserLoader extends Maria101UserLoader {
    private static final long serialVersionUID = -3392745092215590072L;
    private static final String PASSWORD_EXPIRED_FIELD = "password_expired";
    private static final String YES_VALUE = "Y";

    @Override
    protected String getAllQueryId() {
        // Query id for listing users; its rows must carry the password_expired column read below.
        return "USER_DETAIL_QUERY_102";
    }

    @Override
    protected AbstractMariaUser getModel(String name, String host, IDbModel dbModel) {
        return new Maria102User(name, host, dbModel);
    }

    @Override
    protected void loadUserOptions(AbstractMariaUser user, MetadataDataset ds) {
        // The cast below holds because getModel creates a Maria102User. "Y" is passed as the value
        // of password_expired that means true.
        super.loadUserOptions(user, ds);

        ((Maria102User)user).setPasswordExpired(LoaderHelper.getBoolean(ds, PASSWORD_EXPIRED_FIELD, YES_VALUE));
    }
}
