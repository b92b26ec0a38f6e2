/*
 * Converts a MySQL 5.5 container between its object model and the Container DTO, in both
 * directions. Model to DTO: convert checks the container's DB model and copies its platform
 * dynamic properties into the platform object. It then fills the metadata first, because each
 * later collection step writes that collection's status into the metadata status map. Each element
 * is converted through ConvertorRegistry. DTO to model: convert builds a MySql55DbModel on the
 * connection found by the metadata's connector UUID and creates a named container. It restores the
 * collection statuses, converts each DTO array into the matching collection through the registry,
 * and finally attaches the indexes to their tables.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55Container;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55DbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql55Platform;
import com.raldaro.toad.dbmodel.mysql.platform.MySqlPlatform;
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
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ConnectionService;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.ws.rs.NotSupportedException;

public class MySql55ContainerConverter implements IDtoConvertor {

    /**
     * Holds the object returned by MySql55Platform.getInstance(); convert writes dynamic
     * properties into it and convertDbModel reads them back, so it carries state from one step of
     * a conversion to a later one.
     */
    protected MySqlPlatform platform = MySql55Platform.getInstance();

    /**
     * Matches by exact runtime class name, not instanceof, so a subclass of MySql55Container is
     * not supported by this converter.
     */
    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject.getClass()
                       .getName()
               .equals(MySql55Container.class.getName());
    }

    /**
     * Only the major and minor parts of the two versions are compared; for example, if the
     * platform reports 5.5, a Container DTO at 5.5 with any later parts matches and one at 5.6
     * does not.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        Version supportedVersion = platform.getVersion();
        if (dtoObject instanceof Container && supportedVersion.major == version.major
            && supportedVersion.minor == version.minor) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public IDto convert(IModelClause dbObject) throws ConversionException {
        // The cast throws ClassCastException for anything that is not an IMySqlContainer; callers
        // are expected to have checked supports(IModelClause) first.
        IMySqlContainer mySqlModel = (IMySqlContainer) dbObject;

        Container model = new Container();

        model.setDynamicProperties(mySqlModel.getDynamicProperties());

        // A missing DB model is rejected here, before any part of the DTO is built, so the helpers
        // below can read it without a null check of their own.
        if (mySqlModel.getDbModel() != null) {
            platform.setDynamicProperties(mySqlModel.getDbModel()
                                                    .getDbPlatformDynamicProperties());
        } else {
            throw new ConversionException("MySqlContainer DB model is null, it can't receive DbPlatformDynamicProperties");
        }

        // Must run before the table, trigger, function, procedure, view and event steps, which
        // fetch model.getMetadata().getStatuses() and would fail on a null metadata.
        convertMetadata(mySqlModel, model);
        convertTables(mySqlModel, model);
        // Indexes write no status into the metadata; the reverse convert reads them from an
        // optional array instead.
        convertIndexes(mySqlModel, model);
        convertTriggers(mySqlModel, model);

        // Reads the platform dynamic properties stored into the platform field at the top of this
        // method.
        convertDbModel(mySqlModel, model);
        convertFunctions(mySqlModel, model);
        convertProcedures(mySqlModel, model);
        convertViews(mySqlModel, model);
        convertEvents(mySqlModel, model);

        return model;
    }

    /**
     * The DTO platform name comes from the platform's DatabaseSystem, and its version comes from
     * the live connector when the container has one that is not the EmptyConnector instance
     * (compared by reference), otherwise from the DB model's own platform version.
     */
    private void convertDbModel(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        DbPlatform dbPlatform = new DbPlatform();
        dbPlatform.setDynamicProperties(platform.getDynamicProperties());
        dbPlatform.setName(platform.getDbSystem()
                                   .name());
        // The same null check as in convert, so this method also fails with a ConversionException
        // when called on its own.
        if (mySqlModel.getDbModel() != null) {
            if (mySqlModel.getDbModel()
                          .getConnector() != null && mySqlModel.getDbModel()
                                                               .getConnector() != EmptyConnector.getInstance()) {
                dbPlatform.setVersion(mySqlModel.getDbModel()
                                                .getConnector()
                                                .getVersion()
                                                .toString());
            } else {
                dbPlatform.setVersion(mySqlModel.getDbModel()
                                                .getPlatform()
                                                .getVersion()
                                                .toString());
            }
        } else {
            throw new ConversionException("MySqlContainer DB convertor version is null");
        }
        model.setDbPlatform(dbPlatform);
    }

    /**
     * Public so it can be called alone, but the status-writing converters depend on it having set
     * the metadata. Origin is always "database" and the format version is always 1.0.
     */
    public void convertMetadata(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        Metadata metadata = new Metadata();
        if (mySqlModel.getDbModel() != null) {
            metadata.setDynamicProperties(mySqlModel.getDbModel()
                                                    .getMetadataDynamicProperties());
            metadata.setContainer(mySqlModel.getName());
            metadata.setOrigin("database");
            metadata.setVersion(1.0F);

            // The name is copied only when the container's "name" dynamic property is present; a
            // non-String value there makes the cast throw ClassCastException.
            Optional.ofNullable(mySqlModel.getDynamicProperties()
                                          .get("name"))
                    .map(String.class::cast)
                    .ifPresent(metadata::setName);

            if (mySqlModel.getDbModel() != null) {
                // Unlike convertDbModel, this check does not exclude EmptyConnector, so that
                // connector's UUID and user name are written when it is the one attached.
                if (mySqlModel.getDbModel()
                              .getConnector() != null) {
                    metadata.setConnectorUUID(mySqlModel.getDbModel()
                                                        .getConnector()
                                                        .getUUID()
                                                        .toString());
                    metadata.setUser(mySqlModel.getDbModel()
                                               .getConnector()
                                               .getUserName());
                }
            }
        } else {
            throw new ConversionException("MySqlContainer DB model is null, it can't receive MetadataDynamicProperties");
        }
        model.setMetadata(metadata);
    }

    public void convertTables(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        // The array is sized from the collection and filled in the order values() yields, so the
        // DTO order follows the collection's iteration order.
        Table[] tables = new Table[mySqlModel.getTables()
                                             .size()];
        int i = 0;
        for (IMySqlTable table : mySqlModel.getTables()
                                           .values()) {
            tables[i++] = (Table) ConvertorRegistry.getInstance()
                                                   .convert(table, DatabaseSystem.MYSQL);
        }

        // The status map is fetched, changed in place and set back; the entry for TABLE replaces
        // any earlier one.
        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata()
                                                                               .getStatuses();
        statuses.put(DatabaseObjectType.TABLE, mySqlModel.getTables()
                                                         .getStatus());
        model.getMetadata()
             .setStatuses(statuses);

        model.setTables(tables);
    }

    /**
     * The tables' indexes are kept in the container's own collection, which is what reading a DTO
     * back fills and hands to the tables.
     */
    public void convertIndexes(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        // Each index is converted by the registry with no status recorded; the array may be empty
        // but is never null.
        Index[] indexes = new Index[mySqlModel.getIndexes()
                                              .size()];
        int i = 0;
        for (IMySqlIndex index : mySqlModel.getIndexes()
                                           .values()) {
            indexes[i++] = (Index) ConvertorRegistry.getInstance()
                                                    .convert(index, DatabaseSystem.MYSQL);
        }
        model.setIndexes(indexes);
    }

    public void convertTriggers(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        // Same pattern as convertTables: registry conversion per element, then the TRIGGER status
        // stored into the metadata map.
        Trigger[] triggers = new Trigger[mySqlModel.getTriggers()
                                                   .size()];
        int i = 0;
        for (IMySqlTrigger trigger : mySqlModel.getTriggers()
                                               .values()) {
            triggers[i++] = (Trigger) ConvertorRegistry.getInstance()
                                                       .convert(trigger, DatabaseSystem.MYSQL);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata()
                                                                               .getStatuses();
        statuses.put(DatabaseObjectType.TRIGGER, mySqlModel.getTriggers()
                                                           .getStatus());
        model.getMetadata()
             .setStatuses(statuses);

        model.setTriggers(triggers);
    }

    public void convertFunctions(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        // Functions follow the same pattern, storing the FUNCTION status.
        Function[] functions = new Function[mySqlModel.getFunctions()
                                                      .size()];
        int i = 0;
        for (IMySqlFunction function : mySqlModel.getFunctions()
                                                 .values()) {
            functions[i++] = (Function) ConvertorRegistry.getInstance()
                                                         .convert(function, DatabaseSystem.MYSQL);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata()
                                                                               .getStatuses();
        statuses.put(DatabaseObjectType.FUNCTION, mySqlModel.getFunctions()
                                                            .getStatus());
        model.getMetadata()
             .setStatuses(statuses);

        model.setFunctions(functions);
    }

    public void convertProcedures(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        // Procedures follow the same pattern, storing the PROCEDURE status.
        Procedure[] procedures = new Procedure[mySqlModel.getProcedures()
                                                         .size()];
        int i = 0;
        for (IMySqlProcedure procedure : mySqlModel.getProcedures()
                                                   .values()) {
            procedures[i++] = (Procedure) ConvertorRegistry.getInstance()
                                                           .convert(procedure, DatabaseSystem.MYSQL);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata()
                                                                               .getStatuses();
        statuses.put(DatabaseObjectType.PROCEDURE, mySqlModel.getProcedures()
                                                             .getStatus());
        model.getMetadata()
             .setStatuses(statuses);

        model.setProcedures(procedures);
    }

    public void convertViews(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        // Views follow the same pattern, storing the VIEW status.
        View[] views = new View[mySqlModel.getViews()
                                          .size()];
        int i = 0;
        for (IMySqlView view : mySqlModel.getViews()
                                         .values()) {
            views[i++] = (View) ConvertorRegistry.getInstance()
                                                 .convert(view, DatabaseSystem.MYSQL);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata()
                                                                               .getStatuses();
        statuses.put(DatabaseObjectType.VIEW, mySqlModel.getViews()
                                                        .getStatus());
        model.getMetadata()
             .setStatuses(statuses);

        model.setViews(views);
    }

    public void convertEvents(IMySqlContainer mySqlModel, Container model) throws ConversionException {
        // Events follow the same pattern, storing the EVENT status.
        Event[] events = new Event[mySqlModel.getEvents()
                                             .size()];
        int i = 0;
        for (IMySqlEvent event : mySqlModel.getEvents()
                                           .values()) {
            events[i++] = (Event) ConvertorRegistry.getInstance()
                                                   .convert(event, DatabaseSystem.MYSQL);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata()
                                                                               .getStatuses();
        statuses.put(DatabaseObjectType.EVENT, mySqlModel.getEvents()
                                                         .getStatus());
        model.getMetadata()
             .setStatuses(statuses);

        model.setEvents(events);
    }

    /**
     * For each entry in the metadata status map, sets that state on the container collection of
     * the same object type; for example an entry TABLE mapped to a status sets it on
     * container.getCollection(TABLE). Types absent from the map keep whatever state the new
     * container gave them.
     */
    protected void convertStatusesFromDto(Container model, IContainer container) {
        IContainer mysqlcontainer = container;
        Metadata metadata = model.getMetadata();
        metadata.getStatuses()
                .entrySet()
                .stream()
                .forEach(e -> mysqlcontainer.getCollection(e.getKey())
                                            .setState(e.getValue()));
    }

    @Override
    public IObject convert(IDto dtoObject) throws ConversionException {
        // The cast fails for a DTO that is not a Container. Metadata, dbPlatform, the metadata
        // container name and the tables, views, triggers, procedures, functions and events arrays
        // are required and each raises a ConversionException when null. Empty arrays are accepted,
        // and only the indexes array may be null.
        Container model = (Container) dtoObject;
        if (model.getMetadata() == null) {
            throw new ConversionException("Container metadata object is not defined");
        }
        // A null connector UUID is passed on as a null UUID; a malformed one makes UUID.fromString
        // throw IllegalArgumentException.
        MySqlDbModel dbModel = getDbModel(model.getMetadata()
                                               .getConnectorUUID());

        dbModel.setMetadataDynamicProperties(model.getMetadata()
                                                  .getDynamicProperties());
        if (model.getDbPlatform() == null) {
            throw new ConversionException("Container dbPlatform object is not defined");
        }
        dbModel.setDbPlatformDynamicProperties(model.getDbPlatform()
                                                    .getDynamicProperties());

        if (model.getMetadata()
                 .getContainer() == null) {
            throw new ConversionException("Container metadata container is not defined");
        }
        // The container is created by the DB model under the metadata's container name, so it
        // belongs to that model from the start.
        IMySqlContainer container = (IMySqlContainer) dbModel.newContainer(model.getMetadata()
                                                                                .getContainer());

        // The name is stored unconditionally here, while convertMetadata copies it only when
        // present.
        container.getDynamicProperties()
                 .put("name", model.getMetadata()
                                   .getName());
        // Statuses are applied before any collection is filled.
        convertStatusesFromDto(model, container);

        if (model.getTables() == null) {
            throw new ConversionException("Container tables are not defined");
        }
        DbModelCollection<IMySqlTable> tables = container.getTables();
        // Each child DTO is converted with the MySQL 5.5 platform version and the new container,
        // not with a version read from the DTO, and stored under its own name.
        for (Table t : model.getTables()) {
            MySqlTable table = (MySqlTable) ConvertorRegistry.getInstance()
                                                             .convert(t, MySql55Platform.getInstance()
                                                                                        .getVersion(),
                                                                      container);
            tables.put(table.getName(), table);
        }

        if (model.getViews() == null) {
            throw new ConversionException("Container views are not defined");
        }
        DbModelCollection<IMySqlView> views = container.getViews();
        for (View v : model.getViews()) {
            MySqlView view = (MySqlView) ConvertorRegistry.getInstance()
                                                          .convert(v, MySql55Platform.getInstance()
                                                                                     .getVersion(),
                                                                   container);
            views.put(view.getName(), view);
        }

        if (model.getTriggers() == null) {
            throw new ConversionException("Container triggers are not defined");
        }
        DbModelCollection<IMySqlTrigger> triggers = container.getTriggers();
        for (Trigger t : model.getTriggers()) {
            MySqlTrigger trigger = (MySqlTrigger) ConvertorRegistry.getInstance()
                                                                   .convert(t, MySql55Platform.getInstance()
                                                                                              .getVersion(),
                                                                            container);
            triggers.put(trigger.getName(), trigger);
        }

        // A missing indexes array is treated as empty, so older DTOs without indexes still load.
        Index[] modelIndexes = Optional.ofNullable(model.getIndexes())
                                       .orElse(new Index[0]);
        DbModelCollection<IMySqlIndex> indexes = container.getIndexes();
        for (Index indexDto : modelIndexes) {
            MySqlIndex index = (MySqlIndex) ConvertorRegistry.getInstance()
                                                             .convert(indexDto, MySql55Platform.getInstance()
                                                                                               .getVersion(),
                                                                      container);
            // Indexes are keyed by getFullName(), unlike the other collections, which are keyed by
            // getName().
            indexes.put(index.getFullName(), index);
        }
        // Runs only after both tables and indexes are filled, since each index is matched to a
        // table by name from the tables collection.
        initTableIndexes(tables, indexes);

        if (model.getProcedures() == null) {
            throw new ConversionException("Container procedures are not defined");
        }
        DbModelCollection<IMySqlProcedure> procedures = container.getProcedures();
        // Procedures, functions and events are converted the same way as tables, after the table
        // indexes are in place.
        for (Procedure p : model.getProcedures()) {
            MySqlProcedure procedure = (MySqlProcedure) ConvertorRegistry.getInstance()
                                                                         .convert(p, MySql55Platform.getInstance()
                                                                                                    .getVersion(),
                                                                                  container);
            procedures.put(procedure.getName(), procedure);
        }

        if (model.getFunctions() == null) {
            throw new ConversionException("Container functions are not defined");
        }
        DbModelCollection<IMySqlFunction> functions = container.getFunctions();
        for (Function f : model.getFunctions()) {
            MySqlFunction function = (MySqlFunction) ConvertorRegistry.getInstance()
                                                                      .convert(f, MySql55Platform.getInstance()
                                                                                                 .getVersion(),
                                                                               container);
            functions.put(function.getName(), function);
        }

        if (model.getEvents() == null) {
            throw new ConversionException("Container events are not defined");
        }
        DbModelCollection<IMySqlEvent> events = container.getEvents();
        for (Event e : model.getEvents()) {
            MySqlEvent event = (MySqlEvent) ConvertorRegistry.getInstance()
                                                             .convert(e, MySql55Platform.getInstance()
                                                                                        .getVersion(),
                                                                      container);
            events.put(event.getName(), event);
        }

        return container;
    }

    @Override
    public IObject convert(IDto dtoObject, IContainer container) {
        // Container DTOs are only converted on their own; this container-scoped variant always
        // throws the unchecked NotSupportedException.
        throw new NotSupportedException("Container convertor is not supporting this operation");
    }

    protected MySqlDbModel getDbModel(String connectorUUID) {
        // Each call builds a new MySql55DbModel bound to the connection for the given UUID.
        return new MySql55DbModel(getCn(connectorUUID));
    }

    protected IConnector getCn(String connectorUUID) {
        // A null string leaves the UUID null, and the null is passed to ConnectionService; what it
        // returns for null is decided there.
        UUID uuid = null;
        if (connectorUUID != null) {
            uuid = UUID.fromString(connectorUUID);
        }
        return ConnectionService.getInstance()
                                .getConnection(uuid);
    }

    /**
     * Attaches each index to the table named by its getTableName(). An index whose table is
     * missing, or is not a MySqlTable, is skipped without an error, and so is one the table
     * already read from its own DTO.
     */
    protected void initTableIndexes(DbModelCollection<? extends IMySqlTable> tables, DbModelCollection<? extends IMySqlIndex> indexes) {
        // Iterates the index collection, so tables without any index are not visited.
        for (IMySqlIndex index : indexes.values()) {
            IMySqlTable table = tables.get(index.getTableName());
            // The contains check relies on the index's equality, so an index equal to one the
            // table already holds is not added a second time.
            if (table instanceof MySqlTable && !table.getIndexes().contains(index)) {
                ((MySqlTable) table).addIndex(index);
            }
        }
    }

}
