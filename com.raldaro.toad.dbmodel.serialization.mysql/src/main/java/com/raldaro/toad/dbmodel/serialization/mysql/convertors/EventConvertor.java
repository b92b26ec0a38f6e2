/*
 * Converts MySQL event model objects to Event DTOs and back again. Going from model to DTO, the
 * code copies the name into both id and name, the source into body, the definer as text, and the
 * flags, comment and DDL time, and wraps a one-time or recurring schedule in a MySqlSchedule.
 * Going from DTO to model, it creates the event through the overridable getEvent and then reads
 * several schedule shapes in a fixed order, where a later shape overwrites an earlier one. The
 * container-aware overload delegates to the plain DTO conversion and attaches the container
 * afterwards.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.OneTimeSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.RecurringSchedule;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Event;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlOneTimeSchedule;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlRecurringSchedule;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlSchedule;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlScheduleEnd;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlScheduleStart;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlScheduleTime;

public class EventConvertor implements IDtoConvertor {

	@Override
	public IDto convert(IModelClause dbObject) throws ConversionException {
		// The cast succeeds for any object that supports(IModelClause) accepts, because that check
		// requires the exact MySqlEvent class.
		MySqlEvent event = (MySqlEvent) dbObject;
		Event dto = new Event();
		dto.setDynamicProperties(event.getDynamicProperties());
		dto.setId(event.getName());
		dto.setName(event.getName());
		dto.setBody(event.getSource());
		if(event.getDefiner() != null){
			dto.setDefiner(event.getDefiner().toString());
		}
		// A MySqlSchedule is attached even when the model schedule is null or of another type. In
		// that case both of its sub-schedules stay unset.
		MySqlSchedule schedule = new MySqlSchedule();
		if(event.getSchedule() instanceof OneTimeSchedule) {
			MySqlOneTimeSchedule oneTime = new MySqlOneTimeSchedule();
			oneTime.setExecuteAtTimestamp(((OneTimeSchedule)event.getSchedule()).getExecuteAtTimestamp());
			schedule.setOneTimeSchedule(oneTime);
		}
		
		if(event.getSchedule() instanceof RecurringSchedule) {
			RecurringSchedule modelSchedule = (RecurringSchedule) event.getSchedule();
			MySqlRecurringSchedule recurring = new MySqlRecurringSchedule();
			recurring.setEndTimestamp(modelSchedule.getEndTimestamp());
			recurring.setStartTimestamp(modelSchedule.getStartTimestamp());
			recurring.setIntervalField(modelSchedule.getIntervalField());
			recurring.setIntervalValue(modelSchedule.getIntervalValue());
			schedule.setRecurringSchedule(recurring);
		}
		dto.setSchedule(schedule);
		dto.setPreserve(event.getPreserve());
		dto.setEnablement(event.getEnablement());
		dto.setComment(event.getComment());
		dto.setLastDdlTime(event.getLastDdlTime());
		return dto;
	}

	@Override
	public IModelClause convert(IDto dtoObject, IContainer container)
			throws ConversionException {
		// convert(IDto) builds the event with a null container, so the container is set only here,
		// after that conversion has finished.
		MySqlEvent event = (MySqlEvent) convert(dtoObject);
		event.setContainer(container);
		return event;
	}
	
	@Override
	public IModelClause convert(IDto dtoObject) throws ConversionException {
		Event dto = (Event) dtoObject;
		MySqlEvent event = getEvent(dto);
		event.setDynamicProperties(dto.getDynamicProperties());
		event.setDefiner(new DefinerClause(dto.getDefiner()));

		// A missing schedule aborts the conversion even though the event itself has already been
		// built.
		if (dto.getSchedule() == null)
			throw new ConversionException("Event schedule is not defined");
		
		// This step assumes the DTO schedule is a MySqlSchedule, and any other schedule DTO type
		// fails the cast.
		MySqlOneTimeSchedule oneTimeSchedule = ((MySqlSchedule) dto.getSchedule()).getOneTimeSchedule(); 
		if(oneTimeSchedule != null) {
			OneTimeSchedule oneTime = new OneTimeSchedule();
			oneTime.setExecuteAtTimestamp(oneTimeSchedule.getExecuteAtTimestamp());
			event.setSchedule(oneTime);
		}
		
		MySqlRecurringSchedule recurringSchedule = ((MySqlSchedule) dto.getSchedule()).getRecurringSchedule();
		if(recurringSchedule != null) {
			RecurringSchedule recurring = new RecurringSchedule();
			recurring.setEndTimestamp(recurringSchedule.getEndTimestamp());
			recurring.setStartTimestamp(recurringSchedule.getStartTimestamp());
			recurring.setIntervalField(recurringSchedule.getIntervalField());
			recurring.setIntervalValue(recurringSchedule.getIntervalValue());
			event.setSchedule(recurring);
		}

		// The start/end shape becomes a recurring schedule. The interval type and value come from
		// start when it is present and otherwise from end. For example, with only an end, that end
		// supplies the end timestamp, interval type and interval value, and the start timestamp
		// stays null.
		MySqlScheduleStart start = (MySqlScheduleStart) ((MySqlSchedule) dto.getSchedule()).getStart();
		MySqlScheduleEnd end = (MySqlScheduleEnd) ((MySqlSchedule) dto.getSchedule()).getEnd();
		if (start != null || end != null) {
			RecurringSchedule recurring = new RecurringSchedule();
			recurring.setEndTimestamp(end != null ? end.getTimestamp() : null);
			recurring.setStartTimestamp(start != null ? start.getTimestamp() : null);
			String intervalField = (start != null) ? start.getIntervalType() : (end != null ? end.getIntervalType() : null);
			recurring.setIntervalField(intervalField);
			String intervalValue = (start != null) ? start.getIntervalValue() : (end != null ? end.getIntervalValue() : null);
			recurring.setIntervalValue(intervalValue);
			event.setSchedule(recurring);
		}

		// The time shape is checked last, so it overrides every earlier shape. The resulting
		// precedence is time, then start/end, then recurringSchedule, then oneTimeSchedule.
		MySqlScheduleTime time = (MySqlScheduleTime) ((MySqlSchedule) dto.getSchedule()).getTime();
		if (time != null) {
			OneTimeSchedule oneTime = new OneTimeSchedule();
			oneTime.setExecuteAtTimestamp(time.getTimestamp());
			event.setSchedule(oneTime);
		}

		event.setPreserve(dto.getPreserve());
		event.setEnablement(dto.getEnablement());
		event.setComment(dto.getComment());
		// The DTO's last DDL value is stored through setDate, whereas the model-to-DTO direction
		// reads it back with getLastDdlTime.
		event.setDate(dto.getLastDdl());
		return event;
	}
	
	/**
	 * This hook lets subclasses supply a different event. The container argument is null here and
	 * is filled in only by the two-argument convert.
	 */
	protected MySqlEvent getEvent(Event dto) {
		return new MySqlEvent(dto.getName(), null, dto.getBody());
	}

	@Override
	public boolean supports(IModelClause dbObject) {
		// Class names are compared exactly, so subclasses of MySqlEvent are rejected, unlike an
		// instanceof test.
		return dbObject.getClass().getName().equals(MySqlEvent.class.getName());
	}

	@Override
	public boolean supports(IDto dtoObject, Version version) {
		// The version is ignored, and any Event DTO is accepted.
		return (dtoObject instanceof Event);
	}

}
