/*
 * Models a MySQL stored function, treating the routine argument at position 0 as its return value.
 * The out-parameter type is that argument's data type. Visitors are dispatched from the MySQL
 * function interface down to the generic function interface.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.mysql.model.detail.MySqlDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlFunctionVisitor;

import java.util.Iterator;
import java.util.stream.Collectors;

public class MySqlFunction extends AbstractMySqlRoutine implements IMySqlFunction
{
    public MySqlFunction(IDbo parent, IDbStructDef structure, String name)
    {
        super(parent, structure, name, ModelType.FUNCTION);
    }

    @Override
    public String getOutParamType()
    {
        // Null when the function has no argument at position 0.
        RoutineArgument returnParam = getReturnArgument();
        return returnParam == null ? null : returnParam.getDataType();
    }

    @Override
    public RoutineArgument getReturnArgument()
    {
        // Keeps the arguments whose position is 0 and returns the first, in getRoutineArguments
        // order; with none it returns null.
        final Iterator<RoutineArgument> returnArgument = getRoutineArguments().stream()
                .filter(a -> a.getPosition() == 0).collect(Collectors.toList()).iterator();
        if(returnArgument.hasNext())
        {
            return returnArgument.next();
        }
        return null;
    }

    protected IDboDetail createDetail()
    {
        // The detail is created with the FUNCTION object type.
        return new MySqlDetail(this, DatabaseObjectType.FUNCTION);
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        // MySQL function visitors take precedence over generic function visitors; all others go to
        // the routine superclass.
        if(visitor instanceof IMySqlFunctionVisitor)
        {
            ((IMySqlFunctionVisitor)visitor).visit(this);
        }
        else if(visitor instanceof IFunctionVisitor)
        {
            ((IFunctionVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }
}
