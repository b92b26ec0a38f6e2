/*
 * Database object visitor that may produce a model object after visiting.
 */
package com.raldaro.toad.dbmodel.util;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.visitor.IDboVisitor;

import java.util.Optional;

public interface IModelConvertor extends IDboVisitor {

	public Optional<IObject> getModel();

}
