/*
 * Keeps the single EDB platform family, which owns the EDB JDBC adapters and the EDB driver path.
 * The singleton is built in a static initializer that loads adapters from the EDB driver store and
 * the system property named by JDBC_DRIVER_PROPERTY, so getInstance never returns an unbuilt
 * family. Adapters are saved back to the same driver store, and the driver path is read from and
 * written to a preference node under the bundle qualifier plus ".edb", separate from PostgreSQL's.
 * Automatic driver discovery is turned off.
 */
package com.raldaro.toad.edb.core;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.edb.core.sql.EdbAdapter;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.util.PrefStoreSaver;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class EdbPlatformFamily extends PgPlatformFamily {
   public static final String JDBC_DRIVER_PROPERTY = "com.raldaro.toad.jdbc.edb";
   /**
    * Adapter with an empty driver path, returned by getEmptyAdapter wherever the family needs a
    * placeholder.
    */
   public static final EdbAdapter EMPTY_EDB = new EdbAdapter("");
   private static EdbPlatformFamily instance = null;
   
   static {
      instance = new EdbPlatformFamily();
      // System.getProperty gives null when the property is not set, so initializeAdapters may
      // receive null for the driver choice.
      instance.initializeAdapters(EdbDriverStore.getInstance().getDrivers(), System.getProperty(JDBC_DRIVER_PROPERTY));
   }

   @Override
   public DatabaseSystem getId() {
      return DatabaseSystem.EDB;
   }

   @Override
   protected void storeAdaptersToStore() {
      EdbDriverStore.getInstance().store(getAdapters());
   }

   @Override
   protected String getJdbcDriverPropertyID() {
      return JDBC_DRIVER_PROPERTY;
   }

   public static EdbPlatformFamily getInstance() {
      return instance;
   }

   @Override
   protected AbstractDatabaseAdapter getEmptyAdapter() {
      return EMPTY_EDB;
   }

   @Override
   public AbstractDatabaseAdapter createAdapter(String driverPath) {
      return new EdbAdapter(driverPath);
   }

   @Override
   protected void addFoundDrivers() {
      // do nothing
   }
   
   @Override
   public String getDriverPath() {
      IPreferencesService service = Platform.getPreferencesService();
      // Looks in the instance scope first and falls back to the default scope; null is returned
      // when neither scope holds a value.
      String path = service.getString(getBundleQualifier() + ".edb", "driverPath", null, new IScopeContext[] { InstanceScope.INSTANCE, DefaultScope.INSTANCE });
      
      // A missing or empty preference yields "", so callers get a string, not null.
      if (Str.isEmpty(path)) {
         return "";
      } else {
         return path;
      }
   }

   /**
    * Stored where getDriverPath reads it, apart from PostgreSQL's driver path.
    */
   @Override
   protected void storeDriverPathToPreferences(String path) {
      new PrefStoreSaver(getBundleQualifier() + ".edb").storeValue("driverPath", path);
   }
}
