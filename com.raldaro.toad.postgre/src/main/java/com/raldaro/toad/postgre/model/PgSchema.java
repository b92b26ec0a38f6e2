/*
 * Models a PostgreSQL schema as a container whose getters return the object collections stored
 * under each model type, together with a detail that loads a separate database-model view of the
 * schema on demand. The detail builds a platform and a model from the database system and version
 * of the connector, runs a loader aimed at this one schema, and keeps the resulting container for
 * later calls. isCurrentContainer compares this schema with the active container of the connector
 * by identity or by name. Visitors are dispatched from the PostgreSQL schema visitor, through the
 * generic schema and container visitors, to the inherited handling.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISchemaVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.visitor.IPgSchemaVisitor;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PostgreSQL implementation of ISchema.
 */
public class PgSchema extends AbstractPgOidObject implements IPgSchema
{
    /**
     * Create an instance of <code>PgSchema</code>.
     * 
     * @param parent The parent database
     * @param dbStructDef The database structure definition
     * @param name The schema name
     * @param oid The object id
     */
    public PgSchema(IDbo parent, IDbStructDef dbStructDef, String name, long oid)
    {
        super(parent, dbStructDef, name, ModelType.SCHEMA, oid);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgCollation> getCollations()
    {
        // Each typed getter asks the inherited lookup for the collection stored under one model
        // type, and the element type follows from the declared return type, so the model type and
        // the generic type must stay matched.
        return getCollection(ModelType.COLLATION);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgFunction> getFunctions()
    {
        return getCollection(ModelType.FUNCTION);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgIndex> getIndexes()
    {
        return getCollection(ModelType.INDEX);
    }
    
    /**
	 * Returns list of collections of database object of any type that are used
	 * in database model subtree for which the container is root.
	 * 
	 * @return list containing collections
	 */
	public List<IDboCollection<? extends IDbo>> getModelCollections() {

		// A new list is built so that callers can add or remove entries without touching the
		// schema's own set of collections; the collections placed inside are the same objects, not
		// copies.
		List<IDboCollection<? extends IDbo>> collections = new ArrayList<IDboCollection<? extends IDbo>>();
		for(IDboCollection<? extends IDbo> collection : getCollections()) {
			collections.add(collection);
		}
		return collections;
	}

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgSequence> getSequences()
    {
        return getCollection(ModelType.SEQUENCE);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgTable> getTables()
    {
        return getCollection(ModelType.TABLE);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgTriggerFunction> getTriggerFunctions()
    {
        return getCollection(ModelType.TRIGGER_FUNCTION);
    }
    
    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgTrigger> getTriggers()
    {
        return getCollection(ModelType.TRIGGER);
    }
    

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgType> getTypes()
    {
        return getCollection(ModelType.TYPE);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgView> getViews()
    {
        return getCollection(ModelType.VIEW);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgDomain> getDomains()
    {
        return getCollection(ModelType.DOMAIN);
    }

    /**
     * {@inheritDoc}
     */
    public IDboCollection<PgMView> getMaterializedViews()
    {
        return getCollection(ModelType.MATERIALIZED_VIEW);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCurrentContainer()
    {

        final ActiveContainerService cs = ActiveContainerService.getInstance();
        // When the connector has no active container, the EMPTY placeholder stands in, so the
        // comparison below runs against it instead of failing on an empty Optional.
        final IDboContainer container = cs.getCurrentContainer(getConnector()).orElse(IDboContainer.EMPTY);
        if (container == null) { return false; }
        // The very same object and any container with an equal name both count as current, so a
        // separately loaded schema with the same name also matches.
        return this == container || this.getName().equals(container.getName());
    }

    /**
     * @see com.raldaro.toad.postgre.model.AbstractPgOidObject#createDetail()
     */
    protected IDboDetail createDetail()
    {
        return new PostgreSqlDetail(this, DatabaseObjectType.CONTAINER)
        {
            @Override
            public IObject loadWrapped()
            {
                // The loaded container is cached in dbContainer, and the full load below runs only
                // while that field is still null, so a lookup that yields null is retried on the
                // next call.
                if (dbContainer == null)
                {
                    // The mapper pairs the database system of the connector with its server
                    // version, and the platform is then looked up from that pair.
                    final DbModelMapper mapper = new DbModelMapper(getConnector().getPlatform().getDatabaseSystem(), getConnector().getVersion());
                    
                    final IPlatform platform = PlatformProvider.getInstance().getPlatform(mapper.getDatabaseSystem(), mapper.getVersion());
                    final IDbModel model = platform.createDbModel(getConnector());
                    
                    final ILoaderProvider provider = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
                    final DatabaseModelLoader loader = new DatabaseModelLoader(provider);
                    
                    // Only CONTAINER objects are requested, and the map built below names only
                    // this schema as the container to load.
                    final List<DatabaseObjectType> objectTypes = new ArrayList<DatabaseObjectType>();
                    objectTypes.add(DatabaseObjectType.CONTAINER);
                    
                    final Set<String> schemaNames = new HashSet<String>();
                    schemaNames.add(getName());
                    
                    final ConcurrentHashMap<DatabaseObjectType, Set<String>> objects = new ConcurrentHashMap<DatabaseObjectType, Set<String>>();
                    objects.put(DatabaseObjectType.CONTAINER, schemaNames);
                    
                    try
                    {
                        loader.load(objectTypes, model, objects);
                    }
                    catch (final ModelLoadException e)
                    {
                        // A load failure is logged rather than thrown, so the lookup below still
                        // runs against whatever the model holds.
                        Logger.getLogger(getClass()).error(e);
                    }
                    // The schema is found again in the loaded model under its own name.
                    dbContainer = (IContainer) model.getContainers().get(getName());
                }

                return dbContainer;
            }
        };
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void accept(IDboVisitor visitor)
    {
        // Only the first match runs, so a visitor that is both a schema visitor and a container
        // visitor gets only the schema visit.
        if (visitor instanceof IPgSchemaVisitor)
        {
            ((IPgSchemaVisitor)visitor).visit(this);
        }
        else if (visitor instanceof ISchemaVisitor)
        {
            ((ISchemaVisitor)visitor).visit(this);
        }
        else if (visitor instanceof IDboContainerVisitor)
        {
            ((IDboContainerVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }
}
