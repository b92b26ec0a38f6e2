/*
 * Routine extension that carries one Integer result-row count, with a copy method and equality
 * based on that count alone.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreResultRowsRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreResultRowsRoutineExtension implements IPostgreResultRowsRoutine
{
    
    @Override
    public IRoutineExtension getCopy()
    {
        // new Integer(resultRows) unboxes the field, so copying an extension whose count is null
        // throws NullPointerException instead of producing a null copy.
        return new PostgreResultRowsRoutineExtension( new Integer( resultRows ) );
    }
    
    public PostgreResultRowsRoutineExtension( Integer resultRows )
    {
        this.resultRows = resultRows;
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreResultRowsRoutine#getResultRows()
     */
    @Override
    public Integer getResultRows()
    {
        return resultRows;
    }
    
    /**
     * @param resultRows the resultRows to set
     */
    public void setResultRows( Integer resultRows )
    {
        this.resultRows = resultRows;
    }
    
    @Override
    public final int hashCode()
    {
        return Objects.hash( resultRows );
    }
    
    @Override
    public final boolean equals( Object obj )
    {
        boolean equal = false;
        
        if( obj instanceof PostgreResultRowsRoutineExtension )
        {
            PostgreResultRowsRoutineExtension compare = (PostgreResultRowsRoutineExtension)obj;
            // Two instances are equal when both counts are null or both hold the same value; any
            // other type is unequal.
            equal = Objects.equals( resultRows, compare.resultRows );
        }
        
        return equal;
    }
    
    private Integer resultRows;
    
}
