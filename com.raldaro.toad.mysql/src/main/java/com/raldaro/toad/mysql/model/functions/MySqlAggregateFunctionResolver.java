/*
 * Gives the aggregate resolver the MySqlAggregateFunction constants as its function list, and
 * reports no name as a custom aggregate function.
 */
package com.raldaro.toad.mysql.model.functions;

import com.raldaro.toad.model.functions.AggregateFunctionResolver;
import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

public class MySqlAggregateFunctionResolver extends AggregateFunctionResolver
{
    @Override
    public boolean isCustomAggreagateFunction(String aName)
    {
        return false;
    }

    @Override
    public IIntrinsicFunction[] getFunctions()
    {
        return MySqlAggregateFunction.values();
    }

}
