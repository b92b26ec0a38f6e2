/*
 * Rebuilds a MySQL 5.7 container model from its serialization DTO and tells the registry which
 * model and DTO objects this converter accepts. convert gets a new db model for the DTO's
 * connector, asks it for a container, then sends each group of child DTOs (tables, views,
 * triggers, indexes, procedures, functions, events) through the ConvertorRegistry at the 5.7
 * platform version, with the new container as parent. initTableIndexes runs only after the table
 * and index collections are both filled. The class extends the 5.6 converter, inheriting platform,
 * getCn, convertStatusesFromDto and initTableIndexes, and overrides getDbModel so a 5.7 db model
 * is built.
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
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57Container;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57DbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql57Platform;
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

public class MySql57ContainerConverter extends MySql56ContainerConverter {

    public MySql57ContainerConverter() {
        super();
        // Assigned after super() returns, so this value replaces any platform set while the
        // superclass was being constructed.
        platform = MySql57Platform.getInstance();
    }

    @Override
    public boolean supports( IModelClause dbObject ) {
        // Compares fully qualified class names, so only an exact MySql57Container matches; a
        // subclass of it is not accepted here.
        return dbObject.getClass().getName().equals( MySql57Container.class.getName() );
    }

    @Override
    public boolean supports( IDto dtoObject, Version version ) {
        Version supportedVersion = MySql57Platform.getInstance().getVersion();
        return dtoObject instanceof Container && supportedVersion.major == version.major && supportedVersion.minor == version.minor;
    }

    @Override
    public IObject convert( IDto dtoObject ) throws ConversionException {
        // Unchecked cast: callers must have checked supports(IDto, Version) first, otherwise a
        // non-Container DTO throws ClassCastException here.
        Container model = (Container)dtoObject;
        // Each call gets a fresh db model through the overridden getDbModel, so converted
        // containers do not share a model.
        MySqlDbModel dbModel = getDbModel( model.getMetadata().getConnectorUUID() );
        dbModel.setMetadataDynamicProperties( model.getMetadata().getDynamicProperties() );
        IMySqlContainer container = (IMySqlContainer)dbModel.newContainer( model.getMetadata().getContainer() );
        // The container's display name is taken from the metadata and stored as a dynamic property
        // under the key "name".
        container.getDynamicProperties().put( "name", model.getMetadata().getName() );
        convertStatusesFromDto( model, container );

        DbModelCollection<IMySqlTable> tables = container.getTables();
        for( Table t : model.getTables() ) {
            // Children are converted with the 5.7 platform version, not the version the DTO was
            // checked against, and receive the new container as parent.
            MySqlTable table = (MySqlTable)ConvertorRegistry.getInstance().convert( t, MySql57Platform.getInstance().getVersion(), container );
            tables.put( table.getName(), table );
        }
        DbModelCollection<IMySqlView> views = container.getViews();
        for( View v : model.getViews() ) {
            MySqlView view = (MySqlView)ConvertorRegistry.getInstance().convert( v, MySql57Platform.getInstance().getVersion(), container );
            views.put( view.getName(), view );
        }
        DbModelCollection<IMySqlTrigger> triggers = container.getTriggers();
        for( Trigger t : model.getTriggers() ) {
            MySqlTrigger trigger = (MySqlTrigger)ConvertorRegistry.getInstance().convert( t, MySql57Platform.getInstance().getVersion(), container );
            triggers.put( trigger.getName(), trigger );
        }
        DbModelCollection<IMySqlIndex> indexes = container.getIndexes();
        // A null index array is treated as empty; the other child arrays are iterated directly, so
        // they must be non-null.
        for( Index indexDto : Optional.ofNullable( model.getIndexes() ).orElse( new Index[0] ) ) {
            MySqlIndex index = (MySqlIndex)ConvertorRegistry.getInstance().convert( indexDto, MySql57Platform.getInstance().getVersion(), container );
            // Indexes are keyed by getFullName, while every other child group is keyed by getName.
            indexes.put( index.getFullName(), index );
        }
        DbModelCollection<IMySqlProcedure> procedures = container.getProcedures();
        for( Procedure p : model.getProcedures() ) {
            MySqlProcedure procedure = (MySqlProcedure)ConvertorRegistry.getInstance().convert( p, MySql57Platform.getInstance().getVersion(), container );
            procedures.put( procedure.getName(), procedure );
        }
        DbModelCollection<IMySqlFunction> functions = container.getFunctions();
        for( Function f : model.getFunctions() ) {
            MySqlFunction function = (MySqlFunction)ConvertorRegistry.getInstance().convert( f, MySql57Platform.getInstance().getVersion(), container );
            functions.put( function.getName(), function );
        }
        DbModelCollection<IMySqlEvent> events = container.getEvents();
        for( Event e : model.getEvents() ) {
            MySqlEvent event = (MySqlEvent)ConvertorRegistry.getInstance().convert( e, MySql57Platform.getInstance().getVersion(), container );
            events.put( event.getName(), event );
        }
        // Must follow the loops above, because it reads both the filled table collection and the
        // filled index collection.
        initTableIndexes( tables, indexes );
        return container;
    }

    @Override
    protected MySqlDbModel getDbModel( String connectorUUID ) {
        // The connection comes from the inherited getCn lookup for the given connector id.
        return new MySql57DbModel( getCn( connectorUUID ) );
    }
}
