/*
 * Rebuilds a MySQL 8 container model from its serialization DTO and declares which model objects
 * and DTO versions it handles. It extends the 5.7 converter but overrides convert in full rather
 * than calling super, so every child group is converted with the MySql8Platform version instead of
 * the 5.7 one. convert creates a MySql8DbModel for the DTO's connector, makes the container,
 * copies status data, then turns tables, views, triggers, indexes, procedures, functions and
 * events into model objects through the ConvertorRegistry, passing the container as parent.
 * initTableIndexes links indexes to tables once both collections hold their entries.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IObject;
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
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.database.MySql8Container;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.database.MySql8DbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql8Platform;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.Event;
import com.raldaro.toad.dbmodel.serialization.dtos.Function;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.Trigger;
import com.raldaro.toad.dbmodel.serialization.dtos.View;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.Optional;

public class MySql8ContainerConverter extends MySql57ContainerConverter {

    public MySql8ContainerConverter() {
        super();
        // Set after super() so the MySql8Platform replaces the 5.7 platform assigned in the
        // superclass constructor.
        platform = MySql8Platform.getInstance();
    }

    @Override
    public boolean supports( IModelClause dbObject ) {
        // Exact class-name equality: only MySql8Container matches, so a subclass is not accepted
        // by this converter.
        return dbObject.getClass().getName().equals( MySql8Container.class.getName() );
    }

    @Override
    public boolean supports( IDto dtoObject, Version version ) {
        // Accepts a Container DTO whose major and minor numbers equal those of the MySql8Platform
        // version; any parts after the minor number are not compared.
        Version supportedVersion = MySql8Platform.getInstance().getVersion();
        return dtoObject instanceof Container && supportedVersion.major == version.major && supportedVersion.minor == version.minor;
    }

    @Override
    public IObject convert( IDto dtoObject ) throws ConversionException {
        // Precondition: the DTO was already accepted by supports(IDto, Version); any other DTO
        // type fails here with ClassCastException.
        Container model = (Container)dtoObject;
        // A new db model per call, built by the overridden getDbModel for this connector.
        MySqlDbModel dbModel = getDbModel( model.getMetadata().getConnectorUUID() );
        // Metadata dynamic properties are set on the db model before the container is created from
        // it.
        dbModel.setMetadataDynamicProperties( model.getMetadata().getDynamicProperties() );
        IMySqlContainer container = (IMySqlContainer)dbModel.newContainer( model.getMetadata().getContainer() );
        // The metadata name is kept on the container only as the dynamic property "name".
        container.getDynamicProperties().put( "name", model.getMetadata().getName() );
        // Status data is copied onto the container before any child is converted.
        convertStatusesFromDto( model, container );

        DbModelCollection<IMySqlTable> tables = container.getTables();
        for( Table t : model.getTables() ) {
            // Each table DTO is looked up in the registry by type and the 8 platform version; the
            // result is cast to MySqlTable, so the registry must return that class.
            MySqlTable table = (MySqlTable)ConvertorRegistry.getInstance().convert( t, MySql8Platform.getInstance().getVersion(), container );
            // Tables, views, triggers, procedures, functions and events are each keyed by getName.
            tables.put( table.getName(), table );
        }
        DbModelCollection<IMySqlView> views = container.getViews();
        for( View v : model.getViews() ) {
            MySqlView view = (MySqlView)ConvertorRegistry.getInstance().convert( v, MySql8Platform.getInstance().getVersion(), container );
            views.put( view.getName(), view );
        }
        DbModelCollection<IMySqlTrigger> triggers = container.getTriggers();
        for( Trigger t : model.getTriggers() ) {
            MySqlTrigger trigger = (MySqlTrigger)ConvertorRegistry.getInstance().convert( t, MySql8Platform.getInstance().getVersion(), container );
            triggers.put( trigger.getName(), trigger );
        }
        // The index array is the only child array with a null guard; a null array becomes an empty
        // one, while the other arrays must be non-null.
        Index[] modelIndexes = Optional.ofNullable( model.getIndexes() ).orElse( new Index[0] );
        DbModelCollection<IMySqlIndex> indexes = container.getIndexes();
        for( Index indexDto : modelIndexes ) {
            MySqlIndex index = (MySqlIndex)ConvertorRegistry.getInstance().convert( indexDto, MySql8Platform.getInstance().getVersion(), container );
            // Indexes are keyed by getFullName instead of getName.
            indexes.put( index.getFullName(), index );
        }
        DbModelCollection<IMySqlProcedure> procedures = container.getProcedures();
        for( Procedure p : model.getProcedures() ) {
            MySqlProcedure procedure = (MySqlProcedure)ConvertorRegistry.getInstance().convert( p, MySql8Platform.getInstance().getVersion(), container );
            procedures.put( procedure.getName(), procedure );
        }
        DbModelCollection<IMySqlFunction> functions = container.getFunctions();
        for( Function f : model.getFunctions() ) {
            MySqlFunction function = (MySqlFunction)ConvertorRegistry.getInstance().convert( f, MySql8Platform.getInstance().getVersion(), container );
            functions.put( function.getName(), function );
        }
        DbModelCollection<IMySqlEvent> events = container.getEvents();
        for( Event e : model.getEvents() ) {
            MySqlEvent event = (MySqlEvent)ConvertorRegistry.getInstance().convert( e, MySql8Platform.getInstance().getVersion(), container );
            events.put( event.getName(), event );
        }
        // Runs last among the conversions, because it needs both the complete table collection and
        // the complete index collection.
        initTableIndexes( tables, indexes );
        return container;
    }

    @Override
    protected MySqlDbModel getDbModel( String connectorUUID ) {
        // Returns a MySql8DbModel over the connection that the inherited getCn finds for the
        // connector id.
        return new MySql8DbModel( getCn( connectorUUID ) );
    }
}
