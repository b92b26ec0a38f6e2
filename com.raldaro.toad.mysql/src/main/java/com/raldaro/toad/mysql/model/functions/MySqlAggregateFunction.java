/*
 * Lists MySQL aggregate function names as intrinsic functions, each tied to a help page named
 * after it.
 */
package com.raldaro.toad.mysql.model.functions;

import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

public enum MySqlAggregateFunction implements IIntrinsicFunction
{
    AVG,
    BIT_AND,
    BIT_OR,
    BIT_XOR,
    COUNT,
    GROUP_CONCAT,
    MAX,
    MIN,
    STD,
    STDDEV,
    STDDEV_POP,
    STDDEV_SAMP,
    SUM,
    VAR_POP,
    VAR_SAMP,
    VARIANCE;

    @Override
    public String getHelpFileName()
    {
        // Lowercases the constant name, so GROUP_CONCAT gives group_concat.html.
        return name().toLowerCase().concat(".html");
    }
}
