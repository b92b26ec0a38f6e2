/*
 * Converts MySQL 5.6 containers between the in-memory model and the Container DTO, reusing the 5.5
 * base class for the model-to-DTO direction, its metadata handling and its per-collection helpers.
 * The constructor points the inherited platform field at the 5.6 singleton, so the inherited
 * convert(IModelClause) writes and reads 5.6 platform properties. Model objects are matched by
 * exact class name and DTOs by major and minor version. Reading a DTO builds a MySql56DbModel
 * bound to the connection found by the connector UUID and creates the container through it. It
 * then restores the collection statuses, fills each collection through ConvertorRegistry with the
 * 5.6 version, and finally links indexes to their tables.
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
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.database.MySql56Container;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.database.MySql56DbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql56Platform;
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

/**
 * The MySQL 5.6 variant. The constructor switches the shared platform field, so the inherited
 * model-to-DTO path reads and writes the 5.6 platform singleton.
 */
public class MySql56ContainerConverter extends MySql55ContainerConverter {
    /**
     * The base field initialiser runs first and sets the 5.5 singleton. This constructor then
     * replaces it, so after construction the instance reads and writes the 5.6 platform.
     */
    public MySql56ContainerConverter() {
        platform = MySql56Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // This uses name equality, not instanceof, so a MySql55Container is rejected here and left
        // to the base converter, just as the base converter rejects MySql56Container.
        return dbObject.getClass()
                       .getName()
               .equals(MySql56Container.class.getName());
    }

    /**
     * Reads the 5.6 singleton directly rather than the platform field. Both refer to the same
     * instance once the constructor has run.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        Version supportedVersion = MySql56Platform.getInstance()
                                                  .getVersion();
        // For instance, if the singleton reports major 5 and minor 6, a DTO tagged 5.6.40 returns
        // true and one tagged 5.7.1 returns false. A DTO that is not a Container returns false
        // whatever its version.
        if (dtoObject instanceof Container && supportedVersion.major == version.major
            && supportedVersion.minor == version.minor) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the 5.5 version, this one has no null checks. A missing metadata, container name or
     * collection array (other than indexes) fails with a NullPointerException instead of a
     * ConversionException. The dbPlatform dynamic properties are not restored here.
     */
    @Override
    public IObject convert(IDto dtoObject) throws ConversionException {
        // supports(IDto, Version) accepts only Container instances, so a DTO that passed that
        // check always casts here. Any other DTO throws a ClassCastException.
        Container model = (Container) dtoObject;
        // The overridden getDbModel is called here, so the model is a MySql56DbModel and
        // newContainer below yields a 5.6 container. A null metadata fails at this line, before
        // any model object exists.
        MySqlDbModel dbModel = getDbModel(model.getMetadata()
                                               .getConnectorUUID());

        dbModel.setMetadataDynamicProperties(model.getMetadata()
                                                  .getDynamicProperties());
        // The container is created through dbModel, and the collections fetched below are this
        // container's own.
        IMySqlContainer container = (IMySqlContainer) dbModel.newContainer(model.getMetadata()
                                                                                .getContainer());

        // The metadata name is copied as it is, whether or not it is null, matching what the base
        // class does.
        container.getDynamicProperties()
                 .put("name", model.getMetadata()
                                   .getName());
        // Statuses are restored before any children are added, in the same order as the base
        // class.
        convertStatusesFromDto(model, container);

        DbModelCollection<IMySqlTable> tables = container.getTables();
        for (Table t : model.getTables()) {
            // Each child DTO is converted with the 5.6 platform version and this container as
            // parent, and the result is cast to the concrete model class. A converter returning
            // any other type throws a ClassCastException.
            MySqlTable table = (MySqlTable) ConvertorRegistry.getInstance()
                                                             .convert(t, MySql56Platform.getInstance()
                                                                                        .getVersion(),
                                                                      container);
            tables.put(table.getName(), table);
        }

        DbModelCollection<IMySqlView> views = container.getViews();
        // Views follow tables and precede triggers, the same order the base class uses.
        for (View v : model.getViews()) {
            MySqlView view = (MySqlView) ConvertorRegistry.getInstance()
                                                          .convert(v, MySql56Platform.getInstance()
                                                                                     .getVersion(),
                                                                   container);
            views.put(view.getName(), view);
        }

        DbModelCollection<IMySqlTrigger> triggers = container.getTriggers();
        for (Trigger t : model.getTriggers()) {
            MySqlTrigger trigger = (MySqlTrigger) ConvertorRegistry.getInstance()
                                                                   .convert(t, MySql56Platform.getInstance()
                                                                                              .getVersion(),
                                                                            container);
            triggers.put(trigger.getName(), trigger);
        }

        // Indexes are optional here as well. A null array is treated as empty.
        Index[] modelIndexes = Optional.ofNullable(model.getIndexes())
                                       .orElse(new Index[0]);
        // The indexes are only collected here. Linking them to tables waits until the end of the
        // method, whereas the base class links right after this loop.
        DbModelCollection<IMySqlIndex> indexes = container.getIndexes();
        for (Index indexDto : modelIndexes) {
            MySqlIndex index = (MySqlIndex) ConvertorRegistry.getInstance()
                                                             .convert(indexDto, MySql56Platform.getInstance()
                                                                                               .getVersion(),
                                                                      container);
            // Indexes are keyed by full name, so same-named indexes on different tables stay
            // distinct.
            indexes.put(index.getFullName(), index);
        }

        // Procedures are read before functions, as in the base class. A null array throws a
        // NullPointerException when the loop starts.
        DbModelCollection<IMySqlProcedure> procedures = container.getProcedures();
        for (Procedure p : model.getProcedures()) {
            MySqlProcedure procedure = (MySqlProcedure) ConvertorRegistry.getInstance()
                                                                         .convert(p, MySql56Platform.getInstance()
                                                                                                    .getVersion(),
                                                                                  container);
            procedures.put(procedure.getName(), procedure);
        }

        DbModelCollection<IMySqlFunction> functions = container.getFunctions();
        for (Function f : model.getFunctions()) {
            MySqlFunction function = (MySqlFunction) ConvertorRegistry.getInstance()
                                                                      .convert(f, MySql56Platform.getInstance()
                                                                                                 .getVersion(),
                                                                               container);
            functions.put(function.getName(), function);
        }

        DbModelCollection<IMySqlEvent> events = container.getEvents();
        // If this loop or any earlier one throws, the method exits before initTableIndexes. The
        // container it built is then never returned.
        for (Event e : model.getEvents()) {
            MySqlEvent event = (MySqlEvent) ConvertorRegistry.getInstance()
                                                             .convert(e, MySql56Platform.getInstance()
                                                                                        .getVersion(),
                                                                      container);
            events.put(event.getName(), event);
        }

        // This must run after both the tables and the indexes are filled. It links each index to
        // its table, so an index for a table absent from the DTO stays unlinked.
        initTableIndexes(tables, indexes);
        return container;
    }

    /**
     * Creates a 5.6 model so that newContainer produces 5.6 container objects.
     */
    @Override
    protected MySqlDbModel getDbModel(String connectorUUID) {
        // The connector comes from the inherited getCn, so UUID parsing and connection lookup
        // behave exactly as on the 5.5 path.
        return new MySql56DbModel(getCn(connectorUUID));
    }
}
