package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55User;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads users together with their MySQL 5.5 account options such as resource limits, SSL settings
 * and authentication plugin.
 */
public class MySql55UserLoader extends AbstractMySqlDbLoader<IMySqlUser> {

    /** the serial version UID. */
    private static final long serialVersionUID = -7648107851738356256L;
    /**
     * the identifier of the detail user SQL query for MySQL 5.5.
     */
    private static final String USER_DETAIL_QUERY_55 = "USER_DETAIL_QUERY_55";

    @Override
    public void loadObjects(DbCollection<IMySqlUser> collection) throws CommandExecutionException {
        prepareCollection(collection);
        // Unlike the privilege loaders, this uses a user@host split of the filter instead of a
        // column filter expression.
        IExecutable executable = getUserFiltedSqlCommand(getAllQueryId(), collection.getDbModel().getConnector());
        MetadataDataset rs = fetchMetadata(collection.getDbModel().getConnector(), executable);
        while (rs.next()) {
            String name = LoaderHelper.getString(rs, "User");
            String host = LoaderHelper.getString(rs, "Host");
            AbstractMySqlUser user = getModel(name, host, getParent(collection));
            // A subclass getModel may return null, in which case the row is skipped and no options
            // are loaded.
            if (user != null) {
                loadUserOptions(user, rs);
                collection.put(getKey(user, collection), user);
            }
        }
    }

    /**
     * Returns the command for the given query; when a names filter is set, the first filter entry is split into user
     * and host and bound as the query parameters.
     */
    private IExecutable getUserFiltedSqlCommand(final String queryId, final IConnector connector, final Object... parms) {
        // With no names filter the plain query runs; otherwise only the first filter entry is
        // used, even when the filter holds several.
        final IExecutable result;
        if (getNamesFilter().isEmpty()) {
            result = getSqlCommand(queryId, connector, parms);
        } else {
            final String rawQuery = getQuery(queryId, connector);
            final List<Object> commandParms = new ArrayList<Object>();
            // The filter set is locked while its iterator is read, so another thread holding the
            // same lock cannot change it mid-iteration.
            synchronized (getNamesFilter()) {
                // parseUserNameHost yields the user in index 0 and the host in index 1, bound in
                // that order as the query parameters.
                String[] parsedParms = MySqlUserUtils.parseUserNameHost(getNamesFilter().iterator().next());
                commandParms.add(parsedParms[0]);
                commandParms.add(parsedParms[1]);
            }
            // The raw query is bound to exactly two parameters here; any parms passed in are used
            // only on the unfiltered path.
            result = new Executable(rawQuery, CollectionUtil.collectionToArray(commandParms, Object.class));
        }
        return result;
    }

    /**
     * Loads the MySQL 5.5 related user options.
     *
     * @param user
     *            the user instance.
     * @param rs
     *            the {@link MetadataDataset}.
     */
    protected void loadUserOptions(AbstractMySqlUser user, MetadataDataset rs) {
        // These columns are read as byte arrays and turned into strings, while ssl_type is read
        // directly as a string.
        user.setAuthenticationString(LoaderHelper.getByteArrayAsString(rs, "authentication_string", false));
        user.setPlugin(LoaderHelper.getByteArrayAsString(rs, "plugin", false));
        user.setMaxConnections(LoaderHelper.getInt(rs, "max_connections"));
        user.setMaxQuestions(LoaderHelper.getInt(rs, "max_questions"));
        user.setMaxUpdates(LoaderHelper.getInt(rs, "max_updates"));
        user.setMaxUserConnections(LoaderHelper.getInt(rs, "max_user_connections"));
        user.setSslType(LoaderHelper.getString(rs, "ssl_type"));
        user.setSslCipher(LoaderHelper.getByteArrayAsString(rs, "ssl_cipher", false));
        user.setX509Issuer(LoaderHelper.getByteArrayAsString(rs, "x509_issuer", false));
        user.setX509Subject(LoaderHelper.getByteArrayAsString(rs, "x509_subject", false));
    }

    /**
     * Returns an {@link IMySqlUser} model object.
     *
     * @param name
     *            the name.
     * @param host
     *            the host.
     * @param linkedDbModel
     *            the {@link IDbModel} instance.
     * @return an {@link IMySqlUser} model object.
     */
    protected AbstractMySqlUser getModel(String name, String host, IDbModel linkedDbModel) {
        return new MySql55User(name, host, linkedDbModel);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader#getAllQueryId()
     */
    @Override
    protected String getAllQueryId() {
        return USER_DETAIL_QUERY_55;
    }
}
