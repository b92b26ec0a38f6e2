/*
 * Abstract base joining the model clause behaviour with the IPlatform contract.
 */
package com.raldaro.toad.dbmodel.platform;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

public abstract class Platform extends AbstractModelClause implements IPlatform
{
	private static final long serialVersionUID = -1029314842310094689L;
}
