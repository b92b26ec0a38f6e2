/*
 * Models a trigger: its timing, its row or statement orientation, and a list of TriggerEvent
 * entries, each carrying its own columns. It also holds the constraint-trigger settings (reference
 * table, deferrable, initially), a condition string, and the called function by name, schema and
 * parameter list. For these trigger fields it declares getters only. Extensions such as
 * ReferencingClause are added by instance and looked up or removed by class.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.trigger;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.RefTableClause;

import java.util.List;
import java.util.Set;

public interface IPostgreTrigger extends IContainedObject, IOwned, ICommented {

	List<TriggerEvent> getTriggerEvents();
	
	TriggerTime getTriggerTime();
	
	Boolean isConstraintTrigger();
	
	String getTriggerTableName();
	
	RefTableClause getRefTable();
	
	Deferrable getDeferable();
	
	Initially getInitially();
	
	TriggerOrientation getOrientation();
	
	String getCondition();
	
	String getFunctionName();
	
	String getFunctionSchemaName();
	
	List<String> getFunctionParameters();

	Set<ITriggerExtension> getExtensions();

	<T extends ITriggerExtension> T getExtension(Class<T> clazz);

	void addExtension(final ITriggerExtension extension);

	void removeExtension(final Class<? extends ITriggerExtension> clazz);
}
