package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.run.IDboExecutable;

/**
 * Executable MySQL stored procedure that combines the procedure and routine contracts; it adds no
 * members.
 */
public interface IMySqlProcedure extends IProcedure,IMySqlRoutine,IDboExecutable{

}
