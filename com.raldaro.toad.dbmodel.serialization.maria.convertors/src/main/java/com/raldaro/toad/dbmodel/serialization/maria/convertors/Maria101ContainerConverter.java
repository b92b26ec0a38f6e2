/*
 * Converts a Maria101 container model into a serializable Container DTO and back again. Going
 * outward, it copies dynamic properties, metadata and platform details itself and hands each child
 * collection to a wrapped MySQL 5.6 converter. Going inward, it builds a fresh Maria101DbModel
 * bound to the connection named by the metadata's connector UUID, creates the container and
 * restores collection states. It then converts every child DTO through the ConvertorRegistry at
 * the platform version and finally attaches indexes to their tables. The platform field is shared
 * state: convert(IModelClause) writes into it before convertDbModel reads it back.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaEventCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaFunctionCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaIndexCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaProcedureCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTableCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTriggerCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaViewCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria101.database.Maria101Container;
import com.raldaro.toad.dbmodel.maria.impl.maria101.database.Maria101DbModel;
import com.raldaro.toad.dbmodel.maria.platform.Maria101Platform;
import com.raldaro.toad.dbmodel.maria.platform.MariaPlatform;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.DbPlatform;
import com.raldaro.toad.dbmodel.serialization.dtos.Event;
import com.raldaro.toad.dbmodel.serialization.dtos.Function;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.Metadata;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.Trigger;
import com.raldaro.toad.dbmodel.serialization.dtos.View;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySql56ContainerConverter;
import com.raldaro.toad.services.ConnectionService;

import java.util.Optional;
import java.util.UUID;

import javax.ws.rs.NotSupportedException;

public class Maria101ContainerConverter implements IDtoConvertor {
    
    /**
     * Holds the instance returned by Maria101Platform.getInstance(), so the dynamic properties
     * that convert writes into it are seen by anything else that holds that same instance.
     */
    protected MariaPlatform platform;
    
    /**
     * Used only on the model-to-DTO path, where its per-collection helpers fill the DTO's table,
     * index, trigger, function, procedure, view and event lists.
     */
    private final MySql56ContainerConverter wrappedConverter = new MySql56ContainerConverter();

    public Maria101ContainerConverter() {
        platform = Maria101Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Requires the exact class name, so a subclass of Maria101Container does not match.
        return dbObject.getClass().getName().equals(Maria101Container.class.getName());
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        // Only major and minor are compared. If the platform reports 3.2, a requested version 3.2
        // with any other fields matches, while 3.3 does not.
        Version supportedVersion = Maria101Platform.getInstance().getVersion();
        if (dtoObject instanceof Container && supportedVersion.major == version.major
                && supportedVersion.minor == version.minor) {
            return true;
        }
        return false;
    }

    @Override
    public IDto convert(IModelClause dbObject) throws ConversionException {
        IMariaContainer mariaModel = (IMariaContainer) dbObject;
        Container model = new Container();
        // The container's own dynamic properties are copied before the DB model check, so they are
        // set even when the method then throws.
        model.setDynamicProperties(((IModelClause) mariaModel).getDynamicProperties());
        if (mariaModel.getDbModel() != null) {
            // This has to run before convertDbModel below, which copies the platform's dynamic
            // properties into the DbPlatform DTO.
            platform.setDynamicProperties(mariaModel.getDbModel().getDbPlatformDynamicProperties());
            convertMetadata(mariaModel, model);

            wrappedConverter.convertTables(mariaModel, model);
            wrappedConverter.convertIndexes(mariaModel, model);
            wrappedConverter.convertTriggers(mariaModel, model);
            convertDbModel(mariaModel, model);
            wrappedConverter.convertFunctions(mariaModel, model);
            wrappedConverter.convertProcedures(mariaModel, model);
            wrappedConverter.convertViews(mariaModel, model);
            wrappedConverter.convertEvents(mariaModel, model);
            return model;
        }
        throw new ConversionException(
                "MariaContainer DB model is null, it can't receive DbPlatformDynamicProperties");
    }

    /**
     * Builds the DbPlatform DTO from the shared platform: the name is the DB system enum
     * constant's name, and the version comes from the live connector or else from the model's
     * platform.
     */
    private void convertDbModel(IMariaContainer mariaModel, Container model) throws ConversionException {
        DbPlatform dbPlatform = new DbPlatform();
        dbPlatform.setDynamicProperties(platform.getDynamicProperties());
        dbPlatform.setName(platform.getDbSystem().name());

        if (mariaModel.getDbModel() != null) {
            // The EmptyConnector placeholder counts as no connector, so the version falls back to
            // the platform's own version.
            if (mariaModel.getDbModel().getConnector() != null
                    && mariaModel.getDbModel().getConnector() != EmptyConnector.getInstance()) {
                dbPlatform.setVersion(mariaModel.getDbModel().getConnector().getVersion().toString());
            } else {
                dbPlatform.setVersion(mariaModel.getDbModel().getPlatform().getVersion().toString());
            }
            model.setDbPlatform(dbPlatform);
        } else {
            throw new ConversionException("MariaContainer DB convertor version is null");
        }
    }

    private void convertMetadata(IMariaContainer mariaModel, Container model) throws ConversionException {
        Metadata metadata = new Metadata();
        if (mariaModel.getDbModel() != null) {
            metadata.setDynamicProperties(
                    mariaModel.getDbModel().getMetadataDynamicProperties());
            metadata.setContainer(mariaModel.getName());
            // The origin is fixed to "database", and the version set below is fixed to 1.0
            // whatever the source.
            metadata.setOrigin("database");

            // Set Version
            metadata.setVersion(1.0f);

            // Set Schema Name
            Optional.ofNullable(mariaModel.getDynamicProperties().get("name"))
                    .map(String.class::cast) // We expect 'name' property is always string value
                    .ifPresent(metadata::setName);
            // Without a connector the UUID and user stay unset. Reading the DTO back then passes a
            // null UUID to getCn, which asks ConnectionService for a connection with null.
            if (mariaModel.getDbModel() != null && mariaModel.getDbModel().getConnector() != null) {
                            metadata.setConnectorUUID(mariaModel.getDbModel().getConnector().getUUID().toString());
                            metadata.setUser(mariaModel.getDbModel().getConnector().getUserName());
            }
            model.setMetadata(metadata);
        } else {
            throw new ConversionException(
                    "MariaContainer DB model is null, it can't receive MetadataDynamicProperties");
        }
    }

    /**
     * Assumes the metadata is present and that every child list except indexes is non-null, since
     * only the index list is null-checked before looping.
     */
    @Override
    public IObject convert(IDto dtoObject) throws ConversionException {
        Container model = (Container) dtoObject;
        // getDbModel is overridable, so a subclass can supply a different MariaDbModel for the
        // same connector lookup.
        MariaDbModel dbModel = getDbModel(model.getMetadata().getConnectorUUID());
        dbModel.setMetadataDynamicProperties(model.getMetadata().getDynamicProperties());
        // The container takes its name from the metadata's container field, which convertMetadata
        // filled from the model's name.
        IMariaContainer container = (IMariaContainer) dbModel.newContainer(model.getMetadata().getContainer());

        // Collection states are restored before any children are added.
        convertStatusesFromDto(model, container);

        MariaTableCollection tables = container.getTables();
        for (Table t : model.getTables()) {
            // The registry picks a converter by DTO type and platform version, and gets the new
            // container as parent. Entries are keyed by name, so a later DTO with the same name
            // replaces an earlier one.
            @SuppressWarnings("unchecked")
            MySqlTable table = (MySqlTable) ConvertorRegistry.getInstance().convert(t,
                    Maria101Platform.getInstance().getVersion(), container);
            tables.put(table.getName(), table);
        }
        MariaViewCollection views = container.getViews();
        for (View v : model.getViews()) {
            @SuppressWarnings("unchecked")
            MySqlView view = (MySqlView) ConvertorRegistry.getInstance().convert(v,
                    Maria101Platform.getInstance().getVersion(), container);
            views.put(view.getName(), view);
        }
        MariaTriggerCollection triggers = container.getTriggers();
        for (Trigger t : model.getTriggers()) {
            @SuppressWarnings("unchecked")
            MySqlTrigger trigger = (MySqlTrigger) ConvertorRegistry.getInstance().convert(t,
                    Maria101Platform.getInstance().getVersion(), container);
            triggers.put(trigger.getName(), trigger);
        }
        MariaIndexCollection indexes = container.getIndexes();
        if (model.getIndexes() != null) {
            for (Index indexDto : model.getIndexes()) {
                @SuppressWarnings("unchecked")
                MySqlIndex index = (MySqlIndex) ConvertorRegistry.getInstance().convert(indexDto,
                        Maria101Platform.getInstance().getVersion(), container);
                // Unlike the other collections, indexes are keyed by full name rather than by
                // name.
                indexes.put(index.getFullName(), index);
            }
        }

        // Procedures, functions and events are put through a raw DbModelCollection cast, whereas
        // the collections above call put on their own type.
        MariaProcedureCollection procedures = container.getProcedures();
        for (Procedure p : model.getProcedures()) {
            @SuppressWarnings("unchecked")
            MySqlProcedure procedure = (MySqlProcedure) ConvertorRegistry.getInstance().convert(p,
                    Maria101Platform.getInstance().getVersion(), container);
            ((DbModelCollection) procedures).put(procedure.getName(), procedure);
        }

        MariaFunctionCollection functions = container.getFunctions();
        for (Function f : model.getFunctions()) {
            @SuppressWarnings("unchecked")
            MySqlFunction function = (MySqlFunction) ConvertorRegistry.getInstance().convert(f,
                    Maria101Platform.getInstance().getVersion(), container);
            ((DbModelCollection) functions).put(function.getName(), function);
        }

        MariaEventCollection events = container.getEvents();
        for (Event e : model.getEvents()) {
            @SuppressWarnings("unchecked")
            MySqlEvent event = (MySqlEvent) ConvertorRegistry.getInstance().convert(e,
                    Maria101Platform.getInstance().getVersion(), container);
            ((DbModelCollection) events).put(event.getName(), event);
        }

        // This runs only after every index has been read, so each index can find its table
        // whatever order the DTO lists them in.
        initTableIndexes((DbModelCollection) tables, (DbModelCollection) indexes);
        return container;
    }
    
    /**
     * Each key in the metadata's statuses map picks a collection through getCollection, and its
     * value becomes that collection's state.
     */
    private void convertStatusesFromDto(Container model, IContainer container){
        // Set statuses
        Metadata metadata = model.getMetadata();
        metadata.getStatuses().entrySet().stream().forEach(e ->
            container.getCollection(e.getKey()).setState(e.getValue()));
    }

    @Override
    public IObject convert(IDto dtoObject, IContainer container) {
        // A container has no parent container, so this overload always throws the JAX-RS
        // NotSupportedException.
        throw new NotSupportedException("Container convertor is not supporting this operation");
    }
    
    protected MariaDbModel getDbModel(String connectorUUID) {
        return new Maria101DbModel(getCn(connectorUUID));
    }
    
    protected IConnector getCn(String connectorUUID) {
        // A null string gives a null UUID for the lookup. A malformed string makes UUID.fromString
        // throw IllegalArgumentException.
        UUID uuid = null;
        if(connectorUUID != null){
            uuid = UUID.fromString(connectorUUID);
        } 
        return ConnectionService.getInstance().getConnection(uuid);
    }
    
    /**
     * initialize index collections for corresponding tables
     */
    protected void initTableIndexes(DbModelCollection<? extends IMySqlTable> tables, DbModelCollection<? extends IMySqlIndex> indexes) {
        // Tables are looked up by each index's table name, and the contains check relies on the
        // index's equals to skip ones already attached.
        for (IMySqlIndex index : indexes.values()) {
            IMySqlTable table = tables.get(index.getTableName());
            // Indexes whose table is missing, or not a MySqlTable, are silently left unattached,
            // and so are those the table already read from its own DTO.
            if (table instanceof MySqlTable && !table.getIndexes().contains(index)){
                ((MySqlTable)table).addIndex(index);
            }
        }
    }
        
}
