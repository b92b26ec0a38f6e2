/*
 * Hands out the single PostgreSQL prepare-job factory, which is created on the first getInstance
 * call, when the JVM initializes LazyHolder.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.postgre.ui.actions.jobs.PgPrepareExecutableDboJob;
import com.raldaro.toad.ui.factory.IPrepareExecutableJobFactory;

import org.eclipse.core.runtime.jobs.Job;

public final class PgPrepareExecutableJobFactory implements IPrepareExecutableJobFactory {
   private static class LazyHolder {
      private static final PgPrepareExecutableJobFactory INSTANCE = new PgPrepareExecutableJobFactory();
   }

   public static PgPrepareExecutableJobFactory getInstance() {
      return LazyHolder.INSTANCE;
   }

   private PgPrepareExecutableJobFactory() {
   }

   /**
    * Each call builds a fresh job for the given executable; nothing is cached or scheduled here.
    */
   @Override public Job create(IDboExecutable dboExecutable) {
      return new PgPrepareExecutableDboJob(dboExecutable);
   }
}
