/*
 * Loads MariaDB 10.1 user accounts, with their limits, SSL settings and authentication settings,
 * into a collection. loadObjects builds the query through getUserFiltedSqlCommand and creates a
 * model for each row from User and Host. It fills that model through loadUserOptions and stores it
 * under its key. When a names filter is set, the user name and host are bound to the query as
 * values, in that order.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.maria.impl.maria.MariaUserUtils;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaUser;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101User;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class Maria101UserLoader extends AbstractMariaDbLoader<IMariaUser> {
    
    private static final long serialVersionUID = -7648107851738356256L;

    public void loadObjects(DbCollection<IMariaUser> collection) throws CommandExecutionException {
        prepareCollection(collection);
        IExecutable command = getUserFiltedSqlCommand(getAllQueryId(), collection.getDbModel().getConnector());
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(), command);
        while(dataset.next()) {
            // getModel is an overridable hook, and a null result drops the row, so an override can
            // leave accounts out of the collection.
            AbstractMariaUser user = getModel(LoaderHelper.getString(dataset, "User"), LoaderHelper.getString(dataset, "Host"), getParent(collection));
            if (user != null) {
                loadUserOptions(user, dataset);
                collection.put(getKey(user, collection), user);
            }
        }
    }
    
    private IExecutable getUserFiltedSqlCommand(String sqlId, IConnector connector, Object... mappingFields) {
        // With no filter the plain query runs with no bound values; otherwise the query text is
        // fetched and bound to values taken from the filter.
        if (getNamesFilter().isEmpty()) {
            return getSqlCommand(sqlId, connector, mappingFields);
        }
        String query = getQuery(sqlId, connector);
        List<String> values = new ArrayList<String>(); 
        // The filter set is locked while its first entry is read, so code that locks the same set
        // cannot change it partway through the read.
        synchronized (getNamesFilter()) {
            // the filter holds a single "user@host" entry
            String[] nameHostArray = MariaUserUtils.parseUserNameHost(getNamesFilter().iterator().next());
            String name = nameHostArray[0];
            String host = nameHostArray[1];
            // Name is added before host because the values bind by position, so this order must
            // match the parameters in the query text.
            values.add(name);
            values.add(host);
        }
        return new Executable(query, CollectionUtil.collectionToArray(values, Object.class));
    }
            
    protected void loadUserOptions(AbstractMariaUser user, MetadataDataset dataset) {
        // Binary columns are decoded to strings, ssl_type is read as a plain string and the limit
        // columns are read as integers.
        user.setAuthenticationString(LoaderHelper.getByteArrayAsString(dataset, "authentication_string", false));
        user.setPlugin(LoaderHelper.getByteArrayAsString(dataset, "plugin", false));
        user.setMaxConnections(LoaderHelper.getInt(dataset, "max_connections"));
        user.setMaxQuestions(LoaderHelper.getInt(dataset, "max_questions"));
        user.setMaxUpdates(LoaderHelper.getInt(dataset, "max_updates"));
        user.setMaxUserConnections(LoaderHelper.getInt(dataset, "max_user_connections"));
        user.setSslType(LoaderHelper.getString(dataset, "ssl_type"));
        user.setSslCipher(LoaderHelper.getByteArrayAsString(dataset, "ssl_cipher", false));
        user.setX509Issuer(LoaderHelper.getByteArrayAsString(dataset, "x509_issuer", false));
        user.setX509Subject(LoaderHelper.getByteArrayAsString(dataset, "x509_subject", false));
    }
    
    protected AbstractMariaUser getModel(String userName, String host, IDbModel dbModel) {
        return new Maria101User(userName, host, dbModel);
    }
    
    protected String getAllQueryId() {
        return "USER_DETAIL_QUERY_101";
    }
}
