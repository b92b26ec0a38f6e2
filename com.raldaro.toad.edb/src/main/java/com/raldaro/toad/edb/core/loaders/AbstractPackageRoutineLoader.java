/*
 * Gives the EDB package routine loaders a shared way to turn one metadata row's argument columns
 * into routine arguments. The three array columns are read as parallel arrays, one entry per
 * argument, and each argument is added to the given sorted set with a one-based position.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IPackageObject;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.model.RoutineArgument.ArgumentMode;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.postgre.model.PgRoutineArgument;

public abstract class AbstractPackageRoutineLoader<T extends IPackageObject> extends DboDetailListLoader<T> {
   
   protected void loadArguments(MetadataDataset result, RoutineArgumentSortedSet arguments, ISqlRoutine routine) {
      // The type array sets the argument count; names are indexed for every type, so argnames must
      // have at least as many entries.
      String[] dataTypes = result.getStringArray("argtypes");
      String[] argumentModes = result.getStringArray("argmodes");
      String[] argumentNames = result.getStringArray("argnames");
      for (int i = 0; i < dataTypes.length; i++) {
         // Mode defaults to IN when argmodes is null, shorter than the type array, or holds a code
         // other than "i", "o" or "b". For example argtypes of two entries with argmodes null
         // gives two IN arguments at positions 1 and 2.
         ArgumentMode mode = ArgumentMode.IN;
         if (argumentModes != null && argumentModes.length > i) {
            switch (argumentModes[i]) {
               case "i":
                  mode = ArgumentMode.IN;
                  break;
               case "o":
                  mode = ArgumentMode.OUT;
                  break;
               case "b":
                  mode = ArgumentMode.IN_OUT;
            }
         }
         // Each argument gets default data type metadata, not metadata from the row.
         PgRoutineArgument argument = new PgRoutineArgument(routine, argumentNames[i], mode, dataTypes[i], IDataTypeMetadata.DEFAULT);
         argument.setPosition(i + 1);
         arguments.add(argument);
      }
   }
}
