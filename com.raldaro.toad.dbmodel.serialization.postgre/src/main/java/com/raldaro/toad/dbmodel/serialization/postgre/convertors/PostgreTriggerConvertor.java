/*
 * Converts between the serialized Trigger DTO and the PostgreSQL trigger model in both directions.
 * The DTO-to-model path unwraps the nested on, table and tableRef chain, failing with a
 * ConversionException at the first missing required piece, then feeds each value into a
 * PostgreTriggerBuilder and builds the trigger. The container overload runs that path and attaches
 * the container afterwards. The model-to-DTO path rebuilds the same nesting through createOn,
 * createOnTable and createTableRef, writing events as strings with TriggerEventToStringMapper in
 * the form that newTriggerEvent parses back.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerOrientation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.postgre.builders.PostgreTriggerBuilder;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.RefTableClause;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.TableRef;
import com.raldaro.toad.dbmodel.serialization.dtos.Trigger;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerOn;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerOnTable;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTriggerAction;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTriggerProperties;
import com.raldaro.toad.util.EnumHelper;

import java.util.Arrays;
import java.util.Optional;

public class PostgreTriggerConvertor implements IDtoConvertor {
    @Override
    public IPostgreTrigger convert(IDto dtoObject) throws ConversionException {
        // The cast relies on supports(IDto, Version) having accepted the object; any other DTO
        // type fails here with a ClassCastException.
        Trigger dto = (Trigger) dtoObject;
        // Required parts are checked in this order: on, table, tableRef, table name, then trigger
        // name, so a DTO missing several reports only the first one in this order.
        TriggerOn on = Optional.ofNullable(dto.getOn()).orElseThrow(this::exOn);
        TriggerOnTable onTable = Optional.ofNullable(on.getTable()).orElseThrow(this::exOnTable);
        TableRef tableRef = Optional.ofNullable(onTable.getTableRef()).orElseThrow(this::exTableRef);
        String tableName = Optional.ofNullable(tableRef.getTableName()).orElseThrow(this::exTableName);
        String name = Optional.ofNullable(dto.getName()).orElseThrow(this::exName);
        PostgreTriggerBuilder builder = new PostgreTriggerBuilder(name, null, tableName);
        // A missing time throws; a present one is mapped to the TriggerTime enum through
        // EnumHelper.
        builder.setTriggerTime(Optional.ofNullable(dto.getTime()).map(t -> new TriggerTime(EnumHelper.stringToEnum(t, TriggerTime.TriggerTimeEnum.class))).orElseThrow(this::exTime));
        // The action must be a PostgreTriggerAction for this cast to pass; its function name and
        // schema are copied as they are, null included.
        PostgreTriggerAction action = Optional.ofNullable((PostgreTriggerAction)dto.getTriggerAction()).orElseThrow(this::exAction);
        builder.setFunctionName(action.getFunctionName());
        builder.setFunctionSchemaName(action.getFunctionSchemaName());
        // Each event string becomes one TriggerEvent, added in array order; a null array throws,
        // but an empty array simply adds no events.
        Arrays.stream(Optional.ofNullable(onTable.getEvents()).orElseThrow(this::exEvents))
                .forEach(e -> builder.addTriggerEvent(newTriggerEvent(e)));
        // Properties are optional, and when absent none of the builder's property setters are
        // called.
        Optional.ofNullable((PostgreTriggerProperties)dto.getProperties()).ifPresent(props -> convertProperties(builder, props));
        // Function parameters, when present, are added in list order.
        Optional.ofNullable(action.getFunctionParameters()).ifPresent(params -> params.forEach(builder::addFunctionParameter));
        builder.setComment(dto.getComment());
        return builder.build();
    }

    /**
     * Parses the string form written by TriggerEventToStringMapper. Example: "UPDATE ON a,b"
     * splits into "UPDATE" and "a,b", giving an UPDATE event with columns a and b, while "INSERT"
     * yields one part and no columns.
     */
    private TriggerEvent newTriggerEvent(String e) {
        // column-specific events are stored as "EVENT ON column_1,column_2"
        String[] split = e.split(" ON ");
        TriggerEvent triggerEvent = new TriggerEvent(EnumHelper.stringToEnum(split[0], TriggerEvent.TriggerEventEnum.class));
        // Only a split into exactly two parts adds columns; a string containing " ON " twice
        // splits into three parts and gets no columns.
        if (split.length == 2) {
            Arrays.stream(split[1].split(",")).forEach(triggerEvent::addEventColumn);
        }
        return triggerEvent;
    }

    @Override
    public IPostgreTrigger convert(IDto dtoObject, IContainer container) throws ConversionException {
        // Builds through the single-argument convert, then sets the container on the finished
        // trigger.
        IPostgreTrigger trigger = convert(dtoObject);
        trigger.setContainer(container);
        return trigger;
    }

    @Override
    public Trigger convert(IModelClause dbObject) throws ConversionException {
        IPostgreTrigger trigger = (IPostgreTrigger) dbObject;

        Trigger dto = new Trigger();
        dto.setDynamicProperties(trigger.getDynamicProperties());

        String name = Optional.ofNullable(trigger.getName()).orElseThrow(this::exName);
        // The trigger name serves as both the DTO id and its name.
        dto.setId(name);
        dto.setName(name);

        dto.setTriggerAction(PostgreTriggerAction.from(trigger));

        // Time is required in this direction too; its enum is written back as a string so the DTO
        // path can map it again.
        dto.setTime(Optional.ofNullable(trigger.getTriggerTime()).map(e -> EnumHelper.enumToString(e.getEnum())).orElseThrow(this::exTime));

        dto.setOn(createOn(trigger));

        dto.setProperties(PostgreTriggerProperties.from(trigger));

        // The comment is set only when present, so an absent comment leaves the DTO field unset.
        trigger.getComment().ifPresent(dto::setComment);

        return dto;
    }

    /**
     * Each property reaches the builder only when non-null; the builder is left untouched for the
     * others.
     */
    private void convertProperties(PostgreTriggerBuilder builder, PostgreTriggerProperties props) {
        Optional.ofNullable(props.getDeferrable()).ifPresent(d -> builder.setDeferrable(new Deferrable(EnumHelper.stringToEnum(d, Deferrable.DeferrableEnum.class))));
        Optional.ofNullable(props.getCondition()).ifPresent(builder::setCondition);
        Optional.ofNullable(props.getConstraint()).ifPresent(builder::setIsConstraintTrigger);
        Optional.ofNullable(props.getInitially()).ifPresent(i -> builder.setInitially(new Initially(EnumHelper.stringToEnum(i, Initially.InitiallyEnum.class))));
        Optional.ofNullable(props.getOrientation()).ifPresent(i -> builder.setOrientation(new TriggerOrientation(EnumHelper.stringToEnum(i, TriggerOrientation.TriggerOrientationEnum.class))));
        // The referenced table's schema and name are carried over into a RefTableClause.
        Optional.ofNullable(props.getReferencedTable()).ifPresent(i -> builder.setRefTable(new RefTableClause(i.getSchema(), i.getName())));
    }

    private TriggerOn createOn(IPostgreTrigger trigger) throws ConversionException {
        TriggerOn on = new TriggerOn();
        on.setTable(createOnTable(trigger));
        return on;
    }

    private TriggerOnTable createOnTable(IPostgreTrigger trigger) throws ConversionException {
        TriggerOnTable table = new TriggerOnTable();
        // Unlike the DTO direction, where an empty events array passes, here a null or empty event
        // list throws.
        if (trigger.getTriggerEvents() == null || trigger.getTriggerEvents().isEmpty()) {
            throw exEvents();
        }
        table.setEvents(trigger.getTriggerEvents().stream().map(TriggerEventToStringMapper.getInstance()).toArray(String[]::new));
        table.setTableRef(createTableRef(trigger));
        return table;
    }

    private TableRef createTableRef(IPostgreTrigger trigger) throws ConversionException {
        TableRef tableRef = new TableRef();
        // The trigger table name is required and becomes both the reference id and the table name;
        // the container name is added only when the trigger has a container.
        tableRef.setId(Optional.ofNullable(trigger.getTriggerTableName()).orElseThrow(this::exTableName));
        Optional.ofNullable(trigger.getContainer()).map(INamedObject::getName).ifPresent(tableRef::setContainerName);
        tableRef.setTableName(trigger.getTriggerTableName());
        return tableRef;
    }

    /**
     * The ex* helpers return the exception rather than throw it, so they can serve as orElseThrow
     * suppliers and with an explicit throw.
     */
    private ConversionException ex(String message) {
        return new ConversionException(message);
    }

    private ConversionException exAction() {
        return ex("Action property is missing");
    }

    private ConversionException exEvents() {
        return ex("Events property is missing");
    }

    private ConversionException exName() {
        return ex("Trigger name property is missing");
    }

    private ConversionException exOn() {
        return ex("On property is missing");
    }

    private ConversionException exOnTable() {
        return ex("On table property is missing");
    }

    private ConversionException exTableName() {
        return ex("Table name property is missing");
    }

    private ConversionException exTableRef() {
        return ex("Table reference property is missing");
    }

    private ConversionException exTime() {
        return ex("Time property is missing");
    }

    /**
     * The version is ignored; any Trigger DTO is accepted.
     */
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof Trigger;
    }

    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreTrigger;
    }
}
