/*
 * Converts a MySQL trigger model object into a Trigger DTO and back again. The model-to-DTO
 * direction stores the source as the trigger action, plus the timing. It nests the single event
 * and the target table reference under TriggerOn/TriggerOnTable. It puts the definer, last DDL
 * time and optional ordering extension into MySqlTriggerProperties, copying dynamic properties
 * into each matching DTO node. The DTO-to-model direction runs through getTrigger(IDto): it checks
 * the required parts, builds the trigger with the overridable factory getTrigger(name, ...), then
 * restores dynamic properties, date and order. convert(IDto, IContainer) attaches the container
 * last.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerOrder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.serialization.AbstractDto;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.TableRef;
import com.raldaro.toad.dbmodel.serialization.dtos.Trigger;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerOn;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerOnTable;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerRef;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTriggerAction;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTriggerOrder;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTriggerProperties;
import com.raldaro.toad.util.EnumHelper;

/**
 * Converts a {@link IModelClause DB object} into a {@link Trigger DTO} and back again.
 */
public class TriggerConvertor implements IDtoConvertor {

	/**
	 * Requires a MySqlTrigger. A missing trigger time or event throws ConversionException.
	 */
	public IDto convert(IModelClause dbObject) throws ConversionException {
		MySqlTrigger trigger = (MySqlTrigger)dbObject;

		Trigger dto = new Trigger();
		dto.setDynamicProperties(trigger.getDynamicProperties());
		dto.setId(trigger.getName());
		dto.setName(trigger.getName());
		// The trigger's source text becomes the DTO's trigger action.
		dto.setTriggerAction(MySqlTriggerAction.build(trigger.getSource()));
		if (trigger.getTriggerTime() == null) {
		    throw new ConversionException("Trigger has no set triggerTime");
		}
		dto.setTime(EnumHelper.enumToString(trigger.getTriggerTime().getEnum()));
		
		TriggerOn on = new TriggerOn();
		on.setDynamicProperties(trigger.getTriggerOnDynamicProperties());
		
		TriggerOnTable onTable = new TriggerOnTable();
		onTable.setDynamicProperties(trigger.getTriggerOnTableDynamicProperties());
		if (trigger.getTriggerEvent() == null) {
		    throw new ConversionException("Trigger has no set triggerEvent");
		}
		// The model holds one event, so the events array has a single element, and the reverse
		// direction reads only the first.
		onTable.setEvents(new String[] {EnumHelper.enumToString(trigger.getTriggerEvent().getEnum())});
		
		TableRef tableRef = new TableRef();
		// The table name is used both as the reference id and as the table name, and the event
		// schema becomes the container name.
		tableRef.setId(trigger.getEventObjectTable());
		tableRef.setContainerName(trigger.getEventObjectSchema());
		tableRef.setTableName(trigger.getEventObjectTable());
		onTable.setTableRef(tableRef);
		
		on.setTable(onTable);
		
		dto.setOn(on);
		
		MySqlTriggerProperties props = new MySqlTriggerProperties();
		props.setDynamicProperties(trigger.getTriggerPropertiesDynamicProperties());
		if(trigger.getDefiner() != null) {
			props.setDefiner(trigger.getDefiner().toString());
		}
		
		props.setLastDdlTime(trigger.getLastDdlTime());
		
		// The ordering extension is optional. When present, its enum and the other trigger's name
		// and schema are copied into a MySqlTriggerOrder and TriggerRef.
		TriggerOrder triggerOrder = (TriggerOrder) trigger.getTriggerExtension(TriggerOrder.class);
		
		if(triggerOrder != null) {
			MySqlTriggerOrder order = new MySqlTriggerOrder();
			order.setDynamicProperties(triggerOrder.getDynamicProperties());
			order.setOrder(EnumHelper.enumToString(triggerOrder.getEnum()));
			
			TriggerRef triggerRef = new TriggerRef();
			triggerRef.setDynamicProperties(triggerOrder.getTriggerRef().getDynamicProperties());
			triggerRef.setTrigger(triggerOrder.getTriggerRef().getOtherTriggerName());
			triggerRef.setContainer(triggerOrder.getTriggerRef().getOtherTriggerSchema());
			
			order.setTrigger(triggerRef);
			props.setTriggerOrder(order);
		}
		
		dto.setProperties(props);
		
		return dto;
	}

	@Override
	public IContainedObject convert(IDto dtoObject, IContainer container) throws ConversionException {
	    // The trigger is rebuilt without a container first, and the container is set only here.
	    MySqlTrigger trigger = (MySqlTrigger)convert(dtoObject);
	    trigger.setContainer(container);
		return trigger;
	}

	@Override
	public IContainedObject convert(IDto dtoObject) throws ConversionException {
		MySqlTrigger trigger = (MySqlTrigger)getTrigger(dtoObject);
		// The trigger-level dynamic properties are written again on top of those set in
		// getTrigger, through the AbstractDto view of the DTO.
		trigger.setDynamicProperties(((AbstractDto) dtoObject).getDynamicProperties());
		return trigger;
	}

	public boolean supports(IModelClause dbObject) {
		// Compares exact class names, so subclasses of MySqlTrigger are not accepted.
		return dbObject.getClass().getName().equals(MySqlTrigger.class.getName());
	}

	public boolean supports(IDto dtoObject, Version version) {
		return (dtoObject instanceof Trigger);
	}

	
	/**
	 * Recreate trigger from the DTO. The trigger has no container yet.
	 * 
	 * @param dtoObject Trigger DTO.
	 * @return Trigger.
	 * @throws ConversionException if a required part of the DTO is missing
	 */
	protected IMySqlTrigger getTrigger(IDto dtoObject) throws ConversionException {
	    Trigger dto = (Trigger) dtoObject;
		// props may be null. In that case the definer is null, and the properties' dynamic
		// properties, date and order are skipped below.
		MySqlTriggerProperties props = (MySqlTriggerProperties) dto.getProperties();
		
		if(dto.getOn() == null) {
			throw new ConversionException("Trigger TriggerOn is not defined");
		}
		TriggerOnTable eventTable = dto.getOn().getTable();
		if(eventTable == null) {
			throw new ConversionException("Trigger TriggerOnTable is not defined");
		}
		if(eventTable.getEvents() == null){
			throw new ConversionException("Trigger TriggerOnTable events are not defined");
		}
		
		// Only the first event string is used, and it and the time string are mapped to their
		// enums through EnumHelper.
		TriggerEvent event = new TriggerEvent(EnumHelper.stringToEnum(eventTable.getEvents()[0],TriggerEvent.TriggerEventEnum.class));
		TriggerTime time = new TriggerTime(EnumHelper.stringToEnum(dto.getTime(), TriggerTime.TriggerTimeEnum.class));
		

		if(eventTable.getTableRef() == null) {
			throw new ConversionException("Trigger TriggerOnTable TableRef is not defined");
		}
		String tabRefName = eventTable.getTableRef().getTableName();
		String containerRefName = eventTable.getTableRef().getContainerName();
		
		// The structured trigger action is preferred. When it is absent, one is built from the
		// plain action text if there is any.
		MySqlTriggerAction triggerAction = (MySqlTriggerAction) dto.getTriggerAction();
		if(triggerAction == null && dto.getAction() != null) {
		    triggerAction = MySqlTriggerAction.build(dto.getAction());
		}
		
		// The container is null here. The table and schema names are passed as fresh String
		// copies, or null when absent.
		IMySqlTrigger trigger = getTrigger(dto.getName(), null, triggerAction, props == null ? null : new DefinerClause(props.getDefiner()), event, time, tabRefName == null ? null : new String(tabRefName), containerRefName == null ? null : new String(containerRefName), props);
		trigger.setDynamicProperties(dto.getDynamicProperties());

		((MySqlTrigger)trigger).setTriggerOnDynamicProperties(dto.getOn().getDynamicProperties());
		((MySqlTrigger)trigger).setTriggerOnTableDynamicProperties(eventTable.getDynamicProperties());

		if(props != null) {
		    ((MySqlTrigger)trigger).setTriggerPropertiesDynamicProperties(props.getDynamicProperties());
		}
		
		if(props != null) {
		    ((MySqlTrigger)trigger).setDate(props.getLastDdl());
		}
				
		// The order is rebuilt from its enum string and the other trigger's name and container.
		// Dynamic properties are restored on both the order and its trigger reference.
		if(props != null) {
			if ( props.getTriggerOrder() != null){
				TriggerOrder order = new TriggerOrder(
						EnumHelper.stringToEnum(props.getTriggerOrder().getOrder(),TriggerOrder.TriggerOrderEnum.class),
						props.getTriggerOrder().getTrigger().getTrigger(),
						props.getTriggerOrder().getTrigger().getContainer());
				order.setDynamicProperties(props.getTriggerOrder().getDynamicProperties());
				order.getTriggerRef().setDynamicProperties(props.getTriggerOrder().getTrigger().getDynamicProperties());
				trigger.addTriggerExtension(order);
			}
		}
		
		return trigger;
	}

	/**
	 * Factory for the model object. Because it is protected, a subclass can override it to build
	 * another trigger type. Only the action's source text is passed on, and props is not used
	 * here.
	 */
	protected IMySqlTrigger getTrigger (String name,
			  IContainer container, 
			  MySqlTriggerAction action, 
			  IDefinerClause definer, 
			  TriggerEvent triggerEvent, 
			  TriggerTime triggerTime, 
			  String eventObjectTable, 
			  String eventObjectSchema,
			  MySqlTriggerProperties props) {
		return new MySqlTrigger(name, container, action.getSource(), definer, triggerEvent, triggerTime, eventObjectTable, eventObjectSchema);
	}

}
