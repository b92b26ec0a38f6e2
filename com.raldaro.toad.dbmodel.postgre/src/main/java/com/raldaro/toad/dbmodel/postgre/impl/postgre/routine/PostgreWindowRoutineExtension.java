/*
 * Routine extension holding a nullable Boolean window flag, with a copy method and equality based
 * on that flag alone.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreWindowRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreWindowRoutineExtension implements IPostgreWindowRoutine
{
    
    @Override
    public IRoutineExtension getCopy()
    {
        // new Boolean(isWindow) unboxes the field, so a null flag makes the copy throw
        // NullPointerException instead of yielding null.
        return new PostgreWindowRoutineExtension( new Boolean( isWindow ) );
    }
    
    public PostgreWindowRoutineExtension( Boolean isWindow )
    {
        this.isWindow = isWindow;
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreWindowRoutine#isWindowRoutine()
     */
    @Override
    public Boolean isWindowRoutine()
    {
        return isWindow;
    }
    
    /**
     * @param isWindow the isWindow to set
     */
    public void setWindow( Boolean isWindow )
    {
        this.isWindow = isWindow;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode()
    {
        return Objects.hash( isWindow );
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals( Object obj )
    {
        boolean equal = false;
        
        if( obj instanceof PostgreWindowRoutineExtension )
        {
            PostgreWindowRoutineExtension compare = (PostgreWindowRoutineExtension)obj;
            
            // Only the flag is compared, so any two window extensions with the same flag, or both
            // with null, are equal and collapse into one entry in the routine's extension set.
            equal = Objects.equals( isWindow, compare.isWindow );
        }
        
        return equal;
    }
    
    private Boolean isWindow;
    
}
