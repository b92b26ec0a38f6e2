/*
 * Routine extension holding a nullable Boolean strict flag, with a copy method and equality based
 * on that flag alone.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreStrictRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreStrictRoutineExtension implements IPostgreStrictRoutine
{
    private Boolean isStrict;
    
    @Override
    public IRoutineExtension getCopy()
    {
        // new Boolean(isStrict) unboxes the field, so copying with a null flag throws
        // NullPointerException.
        return new PostgreStrictRoutineExtension( new Boolean( isStrict ) );
    }
    
    public PostgreStrictRoutineExtension( Boolean isStrict )
    {
        this.isStrict = isStrict;
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreStrictRoutine#isStrictRoutine()
     */
    @Override
    public Boolean isStrictRoutine()
    {
        return isStrict;
    }
    
    /**
     * @param isStrict the isStrict to set
     */
    public void setStrict( Boolean isStrict )
    {
        this.isStrict = isStrict;
    }
    
    @Override
    public final int hashCode()
    {
        return Objects.hash( isStrict );
    }
    
    @Override
    public final boolean equals( Object obj )
    {
        boolean equal = false;
        
        if( obj instanceof PostgreStrictRoutineExtension )
        {
            PostgreStrictRoutineExtension compare = (PostgreStrictRoutineExtension)obj;
            // true, false and null are three distinct values here; two nulls are equal.
            equal = Objects.equals( isStrict, compare.isStrict );
        }
        
        return equal;
    }
}
