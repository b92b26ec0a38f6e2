/*
 * PostgreSQL connector built on the generic SQL connector. It resolves schemas as containers and
 * picks data type tables by server version. Through the executor pool it creates, it lazily asks
 * the server for its encoding and date style and caches both. After connecting it loads schemas
 * and starts loading server parameters in the background.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.AbstractSqlConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.dbstructdef.DbStructDef;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.functions.AggregateFunctionResolver;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.postgre.core.type.Pg10DataTypeContainer;
import com.raldaro.toad.postgre.core.type.PgDataTypeContainer;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.postgre.model.functions.PostgreAggregateFunctionResolver;
import com.raldaro.toad.postgre.sql.executor.pool.PgSqlExecutorPool;
import com.raldaro.toad.postgre.util.PgResultSetUtil;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.util.ResultSetUtil;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.Plugin;

public class PgConnector extends AbstractSqlConnector {

    private static final String CHARSET_QUERY ="SHOW SERVER_ENCODING";
    
    /**
     * Stays empty until getDatestyle reads a value from the server; once filled, it is returned
     * without another query.
     */
    private Optional<String> datestyle = Optional.empty();
    
    public PgConnector(IDbPlatform platform, UUID id, Origin source, PerformanceProperties performanceProperties) {
        super(platform, id, source, performanceProperties);
    }

    public PgConnector(PgPlatformFamily platformFamily, UUID id,
            Origin source, PerformanceProperties performanceProperties) {
        super(platformFamily, id, source, performanceProperties);
    }

    public AbstractConnector createConnector() {
        // The family comes from the platform when one is set, otherwise from the family field.
        return new PgConnector((PgPlatformFamily) (platform != null ? platform.getFamily() : platformFamily), null,
                Origin.DEFAULT, DatabaseSystemCoreFactories.getFactory(DatabaseSystem.POSTGRESQL).createPerformanceProperties());
    }
    
	public PgDataTypeHelper getDataTypeHelper() {
		// Servers at 10.0 or later get the Pg10 type table; for example, 9.6 compares below 10.0
		// and gets the older table.
		if (Double.valueOf(getVersion().doubleVersion).compareTo(Double.valueOf(10.0)) >= 0) {
			return new PgDataTypeHelper(this, Pg10DataTypeContainer.getInstance().getTypes());
		}
		return new PgDataTypeHelper(this, PgDataTypeContainer.getInstance().getTypes());
	}
    
    @Override
    public  IPgSchema getContainer(String qualifiedName)  {
        if (qualifiedName == null) {
            return null;
        }
        
        // The model finder is tried first. Only a result that is a PostgreSQL schema is returned;
        // anything else falls through to the database scan.
        Optional<?> result = getModelFinder().find(ModelDefinitionBuilder.ofSchema(qualifiedName).build(), true);
        if (result.isPresent() && result.get() instanceof IPgSchema) {
            return (IPgSchema) result.get();
        }

        // Searches each database's schemas by the same name; the first database that has it wins.
        for (PgDatabase database : getModel().<PgDatabase>getCollection(ModelType.DATABASE)) {
            IDboCollection<IPgSchema> schemas = database.getCollection(ModelType.SCHEMA);
            if (schemas != null) {
                PgSchema schema = (PgSchema) schemas.get(qualifiedName);
                if (schema != null) {
                    return schema;
                }
            }
        }
        return null;
    }

    public IDboCollection<? extends IDboContainer> getContainers(boolean nodetail) {
        return getModel().getCollection(ModelType.SCHEMA);
    }
    
    public ResultSetUtil getResultSetUtil() {
        return new PgResultSetUtil(getModel());
    }

	public IDboCollection<? extends IDboContainer> getVisibleContainers(boolean nodetail) {
		return getModel().getCollection(ModelType.SCHEMA);
	}

    public Plugin getPlugin() {
        return PostgrePlugin.getDefault();
    }

	@Override
	@SneakyThrows
	public Charset getDatabaseCharset() {
	    // Without a session the server can't be asked, so UTF-8 is returned without being cached.
	    if (!isLoggedOn()) {
	        return Charset.forName("UTF-8");
	    }
		if (charset == null) {
			// UTF-8 is stored first, so it stays when no row comes back. Only an encoding name
			// containing ASCII, such as SQL_ASCII, switches the charset to US-ASCII.
			charset = Charset.forName("UTF-8");	
			try (IDataset dataset = getExecutorPool().fetch(new Executable(CHARSET_QUERY), ExecutorOperationPriority.BACKGROUD_LOADING)) {
				if (dataset.next() && dataset.getString("server_encoding").contains("ASCII")) {
					charset = Charset.forName("US-ASCII");
				}
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException, which includes unsupported charset names, falls
				// back to the JVM default charset.
				charset = Charset.defaultCharset();
			}
		}
		return charset;
	}
	
    @SneakyThrows
    public synchronized Optional<String> getDatestyle() {
        if (!datestyle.isEmpty()) {
            return datestyle;
        }
        try (IDataset dataset = getExecutorPool().fetch(new Executable("show datestyle"),
                ExecutorOperationPriority.BACKGROUD_LOADING)) {

            if (dataset.next()) {
                // A value like "ISO, MDY" keeps the trimmed part after the first comma, giving
                // MDY. With no comma the result stays empty, so the next call queries again.
                datestyle = Arrays.stream(dataset.getString(0).split(",")).skip(1).map(String::trim).findFirst();
            }
        }
        return datestyle;
    }
    
    protected void configureAfterConnect() {
        // getModels loads schemas before continuing, while parameters load asynchronously so
        // connecting doesn't wait for them.
        getModel().getCollection(ModelType.SCHEMA).getModels();
        getModel().getCollectionAsync(ModelType.PARAMETER);
    }

	protected IExecutorPool createExecutorPool() {
	    return new PgSqlExecutorPool(this);
    }

    @Override
    public IPgSchema getDefaultContainer() {
        // Returns null when not logged on. Otherwise it returns the base default container, or a
        // placeholder schema with an empty definition and name when the base has none.
        return isLoggedOn() ? super.getDefaultContainer() != null ? (IPgSchema) super.getDefaultContainer()
                : new PgSchema(getModel(), DbStructDef.EMPTY, "", 0)
                : null;
    }

    public IIdentifierCaseSensitivity getIdentifierCaseSensitivity() {
        return PgIdentifierCaseSensitivity.getInstance();
    }

    public AggregateFunctionResolver getFunctionResolver() {
        return new PostgreAggregateFunctionResolver();
    }
}
