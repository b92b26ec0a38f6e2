/*
 * Models a MySQL scheduled event as a set of schedule settings: how it starts, whether it runs
 * once or repeats, how it ends, its state, body and comment. The defaults describe an enabled,
 * one-time event that starts immediately and never ends. The setters store values without checking
 * that they agree with each other. The nested enums give the choices for each setting, and
 * EventState prints as its script keyword.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IEventVisitor;
import com.raldaro.toad.mysql.model.detail.MySqlEventDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlEventVisitor;

import java.util.Date;

public class MySqlEvent extends AbstractMySqlObject implements IMySqlEvent
{
	private String body = null;
	private EventState eventState = EventState.ENABLED;
	private EventStart eventStart = EventStart.IMMEDIATELY;
	private EventExecution eventExecution = EventExecution.ONCE;
	private EventEnd eventEnd = EventEnd.NO_END;

	/**
	 * Both times default to the moment the object is created, so an unset start or end is that
	 * time rather than null.
	 */
	private Date startTime = new Date();
	private Date endTime = new Date();

	private Boolean dropAfterExecution = Boolean.FALSE;

	/**
	 * Counter and interval default to every 5 HOUR, HOUR being intervalValues[4]; the counter is
	 * kept as text.
	 */
	private String executeEveryCounter = "5";
	private String executeEveryInterval = intervalValues[4];

	private String endAfterIntervalString = "";

	private String comment = "";

	private String lastAltered;

	private IDefinerClause definer;

	/**
	 * The default interval is taken by position, so inserting an entry before HOUR changes the
	 * default of every new event.
	 */
	public static String[] intervalValues = { "YEAR", "QUARTER", "MONTH", "DAY", "HOUR",
						                      "MINUTE", "WEEK", "SECOND", "YEAR_MONTH", "DAY_HOUR",
						                      "DAY_MINUTE", "DAY_SECOND", "HOUR_MINUTE", "HOUR_SECOND", "MINUTE_SECOND" };

	/**
	 * lastAltered is stored as given; the body stays null until setBody is called.
	 */
	public MySqlEvent(IDbo parent, IDbStructDef structure, String name, String lastAltered)
	{
		super(parent, structure, name, ModelType.EVENT);

		this.lastAltered = lastAltered;
	}

	@Override
	public EventStart getEventStart()
	{
		return eventStart;
	}

	@Override
	public void setEventStart(EventStart eventStart)
	{
		this.eventStart = eventStart;
	}

	@Override
	public EventExecution getEventExecution()
	{
		return eventExecution;
	}

	@Override
	public void setEventExecution(EventExecution eventExecution)
	{
		this.eventExecution = eventExecution;
	}

	@Override
	public EventEnd getEventEnd()
	{
		return eventEnd;
	}

	@Override
	public void setEventEnd(EventEnd eventEnd)
	{
		this.eventEnd = eventEnd;
	}

	@Override
	public EventState getEventState()
	{
		return eventState;
	}

	@Override
	public void setEventState(EventState eventState)
	{
		this.eventState = eventState;
	}

	@Override
	public Date getStartTime()
	{
		return startTime;
	}

	@Override
	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	@Override
	public Date getEndTime()
	{
		return endTime;
	}

	@Override
	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	@Override
	public void setLastAltered(String lastAltered)
	{
		this.lastAltered = lastAltered;
	}

	@Override
	public String getLastAltered()
	{
		return lastAltered;
	}

	@Override
	public String getExecuteEveryCounter()
	{
		return executeEveryCounter;
	}

	@Override
	public void setExecuteEveryCounter(String executeEveryCounter)
	{
		this.executeEveryCounter = executeEveryCounter;
	}

	@Override
	public String getExecuteEveryInterval()
	{
		return executeEveryInterval;
	}

	@Override
	public void setExecuteEveryInterval(String executeEveryInterval)
	{
		this.executeEveryInterval = executeEveryInterval;
	}

	@Override
	public void setEndAfterInterval(String endAfterIntervalString)
	{
		this.endAfterIntervalString = endAfterIntervalString;
	}

	@Override
	public String getEndAfterInterval()
	{
		return endAfterIntervalString;
	}

	@Override
	public void setDropAfterExecution(Boolean dropAfterExecution)
	{
		this.dropAfterExecution = dropAfterExecution;
	}

	@Override
	public Boolean getDropAfterExecution()
	{
		return dropAfterExecution;
	}

	@Override
	public void setComment(String comment)
	{
		this.comment = comment;
	}

	@Override
	public String getComment()
	{
		return comment;
	}

	@Override
	public String getBody()
	{
		return body;
	}

	@Override
	public void setBody(String body)
	{
		this.body = body;
	}

	@Override
	public void accept(IDboVisitor v)
	{
		// MySQL event visitors take precedence over generic event visitors; any other visitor goes
		// to the superclass.
		if(v instanceof IMySqlEventVisitor)
		{
			((IMySqlEventVisitor)v).visit(this);
		}
		else if(v instanceof IEventVisitor)
		{
			((IEventVisitor)v).visit(this);
		}
		else
		{
			super.accept(v);
		}
	}

	protected IDboDetail createDetail()
	{
		return new MySqlEventDetail(this);
	}

	@Override
	public IDefinerClause getDefiner()
	{
		return definer;
	}

	/**
	 * How a repeating event's run period ends: never, at a fixed time, or after an interval.
	 */
	public enum EventEnd
	{
		NO_END,
		AT_TIME,
		AFTER_INTERVAL;
	}

	public enum EventExecution
	{
		ONCE,
		REPEAT;
	}

	/**
	 * Whether the event starts right away or at startTime.
	 */
	public enum EventStart
	{
		IMMEDIATELY,
		AT_TIME;
	}

	public enum EventState
	{
		ENABLED("ENABLE"),
		DISABLED("DISABLE"),
		DISABLED_ON_SLAVE("DISABLE ON SLAVE");


		/**
		 * Keyword emitted for the state; toString returns it, so DISABLED_ON_SLAVE prints as
		 * "DISABLE ON SLAVE".
		 */
		String scriptText = "";

		private EventState (String scriptText)
		{
			this.scriptText = scriptText;
		}

		@Override
		public String toString()
		{
			return scriptText;
		}
	}
}
