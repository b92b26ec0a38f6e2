/*
 * Tests one difference item for a constraint that must be added, either as new or as a drop and
 * recreate. The item must pass ResolvedDifferenceItemsPredicate, its type must map through the
 * provider to ALTER_TABLE_ADD_DROP_CONSTRAINT, and the constraint on the created side must be an
 * instance of constraintClass.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;

import java.util.function.Predicate;

public class DifferenceItemIsCreateOrDropAndRecreateConstraint implements Predicate<IModelDifferenceItem> {
	
	private final boolean isSource;
	private final Class<? extends IPostgreConstraint> constraintClass;
	private final IChangeTypeProvider changeProvider;	
	
	public DifferenceItemIsCreateOrDropAndRecreateConstraint(boolean isSource, Class<? extends IPostgreConstraint> constraintClass, IChangeTypeProvider changeProvider) {
		this.isSource = isSource;
		this.constraintClass = constraintClass;
		this.changeProvider = changeProvider;
	}	
	
	@Override
	public boolean test(IModelDifferenceItem d) {
		// Each check returns false early, so the provider is consulted only for resolved items.
		if(!new ResolvedDifferenceItemsPredicate(isSource).test(d)) {
			return false;
		}
		if(changeProvider.getSyncType(d.getDifferenceType()) != ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT) {
			return false;
		}
		// With isSource the target constraint is taken, otherwise the source one. A null object
		// gives false, for example when the constraint exists only on the other side.
		IPostgreConstraint con = (IPostgreConstraint) (isSource ? d.getTargetStructureObject(DatabaseObjectType.CONSTRAINT)
																: d.getSourceStructureObject(DatabaseObjectType.CONSTRAINT));
		if(con != null && constraintClass.isInstance(con)) {
			return true;
		}							
		return false;
	}

}
