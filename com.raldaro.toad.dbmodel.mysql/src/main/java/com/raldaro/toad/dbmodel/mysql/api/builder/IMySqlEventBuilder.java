/*
 * Declares the event builder, whose build returns a MySQL event and whose setters take the
 * schedule, definer, comment, preserve and enablement settings and a start-immediately flag.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IEventExecutionSchedule;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;

public interface IMySqlEventBuilder extends IObjectBuilder {

	@Override
	public IMySqlEvent build();

	/**
	 * Only this setter returns the builder, so a chain stops after it and the void setters below
	 * need separate statements.
	 */
	public IMySqlEventBuilder schedule(IEventExecutionSchedule schedule);

	public void definer(IDefinerClause definer);
	public void comment(String comment);
	public void preserve(String preserve);
	public void enablement(String enablement);
	public void eventStartImmediately(boolean start);

}
