/*
 * Converts MariaDB 10.2 containers between the model and the Container DTO. The model-to-DTO path
 * is inherited from the 10.1 converter and reads the platform field that this constructor
 * replaces. The DTO-to-model path is rewritten here. It builds a Maria102DbModel through the
 * overridden getDbModel and applies the collection statuses. It then converts each DTO list
 * through ConvertorRegistry with the 10.2 platform version and finally links indexes to tables
 * with the inherited initTableIndexes.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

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
import com.raldaro.toad.dbmodel.maria.impl.maria102.database.Maria102Container;
import com.raldaro.toad.dbmodel.maria.impl.maria102.database.Maria102DbModel;
import com.raldaro.toad.dbmodel.maria.platform.Maria102Platform;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.Event;
import com.raldaro.toad.dbmodel.serialization.dtos.Function;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.Metadata;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.Trigger;
import com.raldaro.toad.dbmodel.serialization.dtos.View;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

/**
 * Converts MariaDB 10.2 containers; it overrides the DTO-to-model path so objects are built with
 * the 10.2 platform version and model.
 */
public class Maria102ContainerConverter extends Maria101ContainerConverter {

    public Maria102ContainerConverter() {
        // Replaces the 10.1 platform set by the superclass constructor so the model-to-DTO path
        // reports 10.2.
        platform = Maria102Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Exact class-name match keeps this converter and the 10.1 converter from both claiming a
        // container.
        return dbObject.getClass().getName().equals(Maria102Container.class.getName());
    }

    /**
     * A DTO whose version differs from the 10.2 platform version only in the patch number is
     * accepted; a different minor or major number is rejected.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        // Matches DTOs by major and minor version only, as the 10.1 converter does.
        Version supportedVersion = Maria102Platform.getInstance().getVersion();
        // Any DTO that is not a Container is refused, even when its version matches.
        if (dtoObject instanceof Container && supportedVersion.major == version.major
                && supportedVersion.minor == version.minor) {
            return true;
        }
        return false;
    }
    
    /**
     * The superclass method is private, so this copy is needed for the overridden convert below.
     */
    private void convertStatusesFromDto(Container model, IContainer container){
        // Status keys are collection names; an empty statuses map leaves every collection in its
        // default state, while a null map throws a NullPointerException here.
        Metadata metadata = model.getMetadata();
        metadata.getStatuses().entrySet().stream().forEach(e ->
            container.getCollection(e.getKey()).setState(e.getValue()));
    }

    @Override
    public IObject convert(IDto dtoObject) throws ConversionException {
        // Throws ClassCastException for a non-Container DTO, so callers are expected to check
        // supports first.
        Container model = (Container) dtoObject;
        // Calls the overridden getDbModel, so the container is created in a Maria102DbModel.
        MariaDbModel dbModel = getDbModel(model.getMetadata().getConnectorUUID());
        // The metadata properties go onto the DB model before the container is created from it.
        dbModel.setMetadataDynamicProperties(model.getMetadata().getDynamicProperties());
        // The container name comes from the DTO metadata and is passed to the new DB model's
        // container factory.
        IMariaContainer container = (IMariaContainer) dbModel.newContainer(model.getMetadata().getContainer());

        // Applied while the collections are still empty, before any object is added below.
        convertStatusesFromDto(model, container);

        MariaTableCollection tables = container.getTables();
        // Each table DTO is converted through the registry with the 10.2 version, so any converter
        // matching 10.2 is chosen instead of a 10.1 one. A repeated name overwrites the earlier
        // table.
        for (Table t : model.getTables()) {
            @SuppressWarnings("unchecked")
            MySqlTable table = (MySqlTable) ConvertorRegistry.getInstance().convert(t,
                    Maria102Platform.getInstance().getVersion(), container);
            tables.put(table.getName(), table);
        }
        MariaViewCollection views = container.getViews();
        // Views follow the same pattern, registered by name, so later duplicates replace earlier
        // ones.
        for (View v : model.getViews()) {
            @SuppressWarnings("unchecked")
            MySqlView view = (MySqlView) ConvertorRegistry.getInstance().convert(v,
                    Maria102Platform.getInstance().getVersion(), container);
            views.put(view.getName(), view);
        }
        MariaTriggerCollection triggers = container.getTriggers();
        // Triggers are registered by their own name in the container's trigger collection.
        for (Trigger t : model.getTriggers()) {
            @SuppressWarnings("unchecked")
            MySqlTrigger trigger = (MySqlTrigger) ConvertorRegistry.getInstance().convert(t,
                    Maria102Platform.getInstance().getVersion(), container);
            triggers.put(trigger.getName(), trigger);
        }
        MariaIndexCollection indexes = container.getIndexes();
        // Only the index list is null-checked; a null table, view, trigger, procedure, function or
        // event list throws a NullPointerException in its loop.
        if (model.getIndexes() != null) {
            for (Index indexDto : model.getIndexes()) {
                @SuppressWarnings("unchecked")
                MySqlIndex index = (MySqlIndex) ConvertorRegistry.getInstance().convert(indexDto,
                        Maria102Platform.getInstance().getVersion(), container);
                // Keyed by full name, as in the 10.1 converter, so indexes on different tables
                // with the same name do not collide.
                indexes.put(index.getFullName(), index);
            }
        }

        // Procedures, functions and events are put through the raw DbModelCollection type, so the
        // put is an unchecked call.
        MariaProcedureCollection procedures = container.getProcedures();
        for (Procedure p : model.getProcedures()) {
            @SuppressWarnings("unchecked")
            MySqlProcedure procedure = (MySqlProcedure) ConvertorRegistry.getInstance().convert(p,
                    Maria102Platform.getInstance().getVersion(), container);
            ((DbModelCollection) procedures).put(procedure.getName(), procedure);
        }

        // Functions are keyed by name like procedures, so a function and a procedure with the same
        // name live in separate collections.
        MariaFunctionCollection functions = container.getFunctions();
        for (Function f : model.getFunctions()) {
            @SuppressWarnings("unchecked")
            MySqlFunction function = (MySqlFunction) ConvertorRegistry.getInstance().convert(f,
                    Maria102Platform.getInstance().getVersion(), container);
            ((DbModelCollection) functions).put(function.getName(), function);
        }

        // Events are converted last among the object lists; their order relative to the other
        // lists does not affect linking.
        MariaEventCollection events = container.getEvents();
        for (Event e : model.getEvents()) {
            @SuppressWarnings("unchecked")
            MySqlEvent event = (MySqlEvent) ConvertorRegistry.getInstance().convert(e,
                    Maria102Platform.getInstance().getVersion(), container);
            ((DbModelCollection) events).put(event.getName(), event);
        }

        // Must follow the table and index loops, since linking looks tables up by each index's
        // table name.
        initTableIndexes((DbModelCollection) tables, (DbModelCollection) indexes);
        // The returned container belongs to the Maria102DbModel created at the start of this
        // method.
        return container;
    }

    /**
     * The connector is resolved by the inherited getCn, so a null UUID string is looked up as a
     * null UUID and a malformed one throws.
     */
    @Override
    protected MariaDbModel getDbModel(String connectorUUID) {
        return new Maria102DbModel(getCn(connectorUUID));
    }
    
}
