package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;

import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;

/**
 * A PostgreSQL aggregate; optional clauses come back as empty Optionals, while name, sfunc and
 * stype are plain Strings.
 */
public interface IPostgreAggregate extends IContainedObject, ICommented
{

	// aggregate_name - data_type [ , ... ] [ [ , ... ] ORDER BY data_type
	// [ , ... ] ] - sfunc - stype - finalfunc - initcond - sortop

	/**
	 * Returns the name of the aggregate
	 */
	@Override
	String getName();

	/**
	 * Sets the name of the aggregate
	 */
	@Override
	void setName(String value);

	/**
	 * Returns the sfunc of the aggregate (state transition function)
	 */
	String getSfunc();

	/**
	 * Sets the sfunc of the aggregate (state transition function)
	 */
	void setSfunc(String value);

	/**
	 * Returns the state data type of the aggregate (stype)
	 */
	String getStateDataType();

	/**
	 * Sets the state data type of the aggregate (stype)
	 */
	void setStateDataType(String value);

	/**
	 * Returns the final function of the aggregate's (finalfunc)
	 */
	Optional<String> getFinalFunction();

	/**
	 * Sets the final function of the aggregate's (finalfunc)
	 */
	void setFinalFunction(String value);

	/**
	 * Returns the initial condition of the aggregate (initcond)
	 */
	Optional<String> getInitialCondition();

	/**
	 * Sets the initial condition of the aggregate (initcond)
	 */
	void setInitialCondition(String value);

	/**
	 * Returns the sort operator of the aggregate (sortop)
	 */
	Optional<String> getSortOperator();

	/**
	 * Sets the sort operator of the aggregate (sortop)
	 */
	void setSortOperator(String value);

	/**
	 * The return type is narrowed to the concrete PostgreAggregate, so a copy needs no cast.
	 */
	@Override
	PostgreAggregate getCopy();

	SortedSet<IPostgreAggregateParameter> getParameters();

	/**
	 * Presumably the subset of getParameters without the ordered ones, judging only by the name.
	 */
	SortedSet<IPostgreAggregateParameter> getNormalParameters();

	void setParameters(SortedSet<IPostgreAggregateParameter> parameters);

	/**
	 * Extensions are looked up and removed by class, so each extension type is expected to appear
	 * once per aggregate.
	 */
	void addExtension(IAggregateExtension extension);

	Set<IAggregateExtension> getExtensions();

	<T extends IAggregateExtension> T getExtension(Class<T> clazz);

	void removeExtension(Class<? extends IAggregateExtension> clazz);

	Optional<String> getStateDataTypeSize();

	void setStateDataTypeSize(String value);

	Optional<String> getFinalFunctionExtra();

	void setFinalFunctionExtra(String value);

	/**
	 * The ms, minv and m-prefixed fields below are the moving-aggregate counterparts of the plain
	 * state, final and initcond fields above.
	 */
	Optional<String> getMsFunction();

	void setMsFunction(String value);

	Optional<String> getMinvfunction();

	void setMinvfunction(String value);

	Optional<String> getmStateDataType();

	void setmStateDataType(String value);

	Optional<String> getmStateDataTypeSize();

	void setmStateDataTypeSize(String value);

	Optional<String> getmFinalFunction();

	void setmFinalFunction(String value);

	Optional<String> getmFinalFunctionExtra();

	void setmFinalFunctionExtra(String value);

	Optional<String> getmInitialCondition();

	void setmInitialCondition(String value);

	/**
	 * Boolean flags are Optional, so an unset value stays separate from false.
	 */
	Optional<Boolean> getHypothetical();

	void setHypothetical(Boolean value);

	Optional<Boolean> getOrderedSet();

	void setOrderedSet(Boolean value);

	/**
	 * Returns a plain String, unlike the Optional owner in IOwned.
	 */
	String getOwner();

	void setOwner(String value);

}
