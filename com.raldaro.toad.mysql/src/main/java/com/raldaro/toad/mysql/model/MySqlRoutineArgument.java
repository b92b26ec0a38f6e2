/*
 * Specializes the generic routine argument for MySQL routines, and adds nothing beyond passing its
 * constructor arguments through.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.model.RoutineArgument;

public class MySqlRoutineArgument extends RoutineArgument {
   public MySqlRoutineArgument(ISqlRoutine parent, String name, ArgumentMode mode, String dataType, IDataTypeMetadata metadata) {
      super(parent, name, mode, dataType, metadata);
   }
}
