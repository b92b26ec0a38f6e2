/*
 * Finds PostgreSQL JDBC driver jars by combining two sources: the bundled jar in the drivers
 * directory, used only when that file exists, and the driver path configured on the PostgreSQL
 * platform family. A single eagerly created instance is reached through getInstance. The
 * package-private constructor takes an extension registry but keeps nothing from it.
 */
package com.raldaro.toad.postgre.detectors;

import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.core.drivers.DriverHelper;
import com.raldaro.toad.model.DatabaseSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Locates the PostgreSQL JDBC driver jars.
 *
 */
public class PgInstallationRegistry {

   private final static PgInstallationRegistry instance = new PgInstallationRegistry();

   public static PgInstallationRegistry getInstance() {
      return instance;
   }

   private PgInstallationRegistry() {
      this(Platform.getExtensionRegistry());
   }

   PgInstallationRegistry(IExtensionRegistry registry){
   }


   /**
    * Gives the bundled jar's absolute path, or an empty string when the drivers directory is null
    * or the file is absent, so the result is never null.
    */
   public String getDistributedDefaultDriver() {
      String driverPath = "";
      File driverFolder = DriverHelper.getDriversDir();
      String driverName = getDistributedDefaultDriverName();
      if (driverFolder != null && driverName != null) {
         File driverFile = new File(driverFolder,
               getDistributedDefaultDriverName());
         if (driverFile.exists()) {
            driverPath = driverFile.getAbsolutePath();
         }
      }

      return driverPath;
   }

   public String getDistributedDefaultDriverName() {
      return "postgresql-9.4-1201.jdbc41.jar";
   }

   /**
    * Returns the list of JDBC driver locations: the distributed default
    * driver and the driver path configured for the PostgreSQL platform.
    *
    * @return list of jar driver file paths
    */
   public List<String> getJdbcDriverLocations() {

      List<String> driverPaths = new ArrayList<String>();
      String defaultDriver = getDistributedDefaultDriver();
      if (defaultDriver != null) {
         driverPaths.add(defaultDriver);
      }
      String path =  DbPlatformFamily.getDbPlatformFamilyById(DatabaseSystem.POSTGRESQL).getDriverPath();
      // The configured path is added only when it is not null and not already in the list, so a
      // configured path equal to the bundled jar path appears once.
      if (path != null && !driverPaths.contains(path)) {
         driverPaths
         .add(path);
      }

      return driverPaths;

   }
}
