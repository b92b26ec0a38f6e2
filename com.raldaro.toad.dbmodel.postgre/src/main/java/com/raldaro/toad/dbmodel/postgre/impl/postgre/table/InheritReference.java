/*
 * Wraps an object reference with an ordering position and a mutable map of extra properties, for
 * use as one inheritance entry of a table.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.table;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.ArrangeableDbObjectReferenceDecorator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;

import java.util.HashMap;
import java.util.Map;

public class InheritReference extends ArrangeableDbObjectReferenceDecorator implements IModelClause {
	private static final long serialVersionUID = -703071312439616831L;
	/**
	 * setDynamicProperties stores the caller's map itself, so later changes the caller makes show
	 * through getDynamicProperties.
	 */
	Map<String, Object> dynamicProperties = new HashMap<>();
	
	public InheritReference(IDbObjectReference ref, int order) {
		super(ref, order);
	}
	
	public Map<String, Object> getDynamicProperties() {
		return dynamicProperties;
	}
	
	@Override
	public void setDynamicProperties(Map<String, Object> extraProperties)
	{
		dynamicProperties = extraProperties;
	}
	
	@Override
	public InheritReference getCopy() {
		return new InheritReference(new DbObjectReference(getName(), getContainerName()), getOrder());
	}
}
