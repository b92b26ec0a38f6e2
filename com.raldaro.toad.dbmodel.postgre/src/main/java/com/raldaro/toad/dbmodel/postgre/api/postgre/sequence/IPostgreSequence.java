/*
 * Models a sequence as a contained, owned and commented object. The numeric options (increment,
 * start, min, max and cache) come back as Optional and are empty when absent, while temporary and
 * cycle are boxed Booleans. Other features attach as ISequenceExtension objects, which are looked
 * up and removed by their class rather than by instance.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.sequence;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;

import java.util.Optional;
import java.util.Set;

public interface IPostgreSequence extends IContainedObject, IOwned, ICommented{

	Boolean getTemporary();
	
	void setTemporary(Boolean temporary);
		
	Optional<Long> getIncrement();
	
	void setIncrement(Long increment);
	
	Optional<Long> getStart();
	
	void setStart(Long start);
	
	Optional<Long> getMinValue();
	
	void setMinValue(Long minValue);
	
	Optional<Long> getMaxValue();
	
	void setMaxValue(Long maxValue);
	
	Optional<Long> getCache();
	
	void setCache(Long cache);
	
	Boolean getCycle();
	
	void setCycle(Boolean cycle);
	
	/**
	 * The OWNED BY table and column are read and written separately, so either one may be absent
	 * on its own.
	 */
	Optional<String> getOwnedByTable();
	
	Optional<String> getOwnedByColumn();
	
	void setOwnedByTable(String tableName);
	
	void setOwnedByColumn(String columnName);
	
	@Override
	IPostgreSequence getCopy();
	
	@Override
	void setName(String name);

	Set<ISequenceExtension> getExtensions();
	
	<T extends ISequenceExtension> T getExtension(Class<T> clazz);
	
	void addExtension(final ISequenceExtension extension); 
	
	void removeExtension(final Class<? extends ISequenceExtension> clazz);
}
