/*
 * Resolves function text to an intrinsic function by passing it to the AggregateFunction lookup.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.model.intrinsinc.AggregateFunction;
import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

public class SqlIntrinsicFunctionProvider implements IIntrinsicFunctionProvider {

    @Override
    public IIntrinsicFunction getFunction(String text) {
        return AggregateFunction.getFunction(text);
    }

}
