package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.model.RoutineArgument;

/**
 * PostgreSQL implementation of the RoutineArgument class.
 */
public class PgRoutineArgument extends RoutineArgument
{
    /**
     * Create an instance of <code>PgRoutineArgument</code>.
     * 
     * @param parent The parent SQL routine
     * @param name The argument name
     * @param mode The argument mode
     * @param type The argument type
     * @param metadata The data type metadata
     */
    public PgRoutineArgument(ISqlRoutine parent,
            String name,
            ArgumentMode mode,
            String type,
            IDataTypeMetadata metadata)
    {
        // Adds nothing to the generic argument; it exists as a separate PostgreSQL type.
        super(parent, name, mode, type, metadata);
    }
}
