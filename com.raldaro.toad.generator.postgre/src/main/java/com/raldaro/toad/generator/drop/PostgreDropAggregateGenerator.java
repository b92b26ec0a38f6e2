/*
 * Produces DROP AGGREGATE IF EXISTS statements through the base drop generator, overriding only
 * how the name is built. The name is the quoted aggregate name plus its argument type list, which
 * is what identifies an overloaded aggregate. One shared instance is created lazily.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.stream.Collectors;

public class PostgreDropAggregateGenerator extends PostgreDropGenerator{

    private static PostgreDropAggregateGenerator instance = null;

    private PostgreDropAggregateGenerator() {
    }

    public static PostgreDropAggregateGenerator getInstance(){
        if(instance == null){
            instance = new PostgreDropAggregateGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "AGGREGATE";
    }

    @Override
    protected String getName(IObject dbo) {
        // The cast requires a PostgreAggregate. Any other IObject passed in throws
        // ClassCastException.
        PostgreAggregate aggregate = (PostgreAggregate) dbo;
        StringBuilder nameBuilder = new StringBuilder();
        // Only the aggregate name is quoted by makeScriptName. The argument type names are joined
        // exactly as the parameters report them.
        nameBuilder.append(PgTextHelper.getInstance().makeScriptName(aggregate.getName()));
        // The argument types are joined with commas and no spaces. For example, sum over int4
        // gives sum(int4), and no parameters gives name(*).
        String arguments = aggregate.getParameters().stream()
                .map(IPostgreAggregateParameter::getDatatypeName)
                .collect(Collectors.joining(","));
        nameBuilder.append("(")
                .append(arguments.isEmpty() ? "*" : arguments)
                .append(")");
        return nameBuilder.toString();
    }


}
