/*
 * Checks that EntitlementService, built over a provider with no licence paths and an in-memory
 * store, refuses commercial features when there are no entitlements or when the store fails. It
 * also checks that LicenseValidator does not start a validator it refuses, and that a missing
 * licence file unlocks nothing.
 */
package com.raldaro.toad.core.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.offline.LicenseValidator;
import com.raldaro.toad.model.DatabaseSystem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntitlementServiceTest {

  /**
   * A provider with no licence paths, so the store the service gets is the given one through
   * createOnlineStore; the tests expect isOffline to be false with it.
   */
  private static LicenseStoreProvider onlineOnly(ILicenseStore store) {
    return new LicenseStoreProvider() {
      @Override
      public List<String> getLicensePaths() {
        return List.of();
      }

      @Override
      ILicenseStore createOnlineStore() {
        return store;
      }
    };
  }

  /**
   * A store that ignores stored licences and returns the given set as it is. With a failure it
   * throws from getInitialPackage; otherwise it builds the package from that same set, so both
   * views agree.
   */
  private static ILicenseStore store(Set<IEntitlement> entitlements, LicenseProcessException failure) {
    return new ILicenseStore() {
      @Override
      public void storeLicenses(String licenses) {
      }

      @Override
      public Set<IEntitlement> getStoredEntitlements() {
        return entitlements;
      }

      @Override
      public EntitlementPackage getInitialPackage() throws LicenseProcessException {
        if (failure != null) {
          throw failure;
        }
        return new EntitlementPackage(new EntitlementMapBuilder(entitlements).build());
      }
    };
  }

  @Test
  void withoutLicenceCommercialFeaturesAreRefused() {
    // An empty TreeSet means no entitlement at all, so each form of isValidCommercial must answer
    // false: bare, with a feature and a database system, or with a feature alone.
    EntitlementService service = new EntitlementService(new EntitlementServiceInitializer(onlineOnly(store(new TreeSet<>(), null))));
    assertFalse(service.isOffline());
    assertFalse(service.isValidCommercial());
    assertFalse(service.isValidCommercial(new FeatureContext(Feature.COMPARE, DatabaseSystem.MYSQL)));
    assertFalse(service.isValidCommercial(new FeatureContext(Feature.COMPARE)));
  }

  @Test
  void unreadableLicenceStoreGivesInvalidPackageAndKeepsTheCause() {
    // One exception instance is kept so that assertSame can check the service hands back the
    // store's own failure, not a wrapper of it.
    LicenseProcessException cause = new LicenseProcessException(new Error("store"));
    EntitlementService service = new EntitlementService(new EntitlementServiceInitializer(onlineOnly(store(new TreeSet<>(), cause))));
    // A failed initial package falls back to the shared INVALID constant, and that package must
    // still refuse a feature.
    assertSame(EntitlementPackage.INVALID, service.getInitLicensePackage());
    assertSame(cause, service.getInitializationException());
    assertFalse(service.isValidCommercial(new FeatureContext(Feature.SNAPSHOTS, DatabaseSystem.POSTGRESQL)));
  }

  @Test
  void tamperedValidatorIsNeverRun(@TempDir Path dir) throws Exception {
    Path licence = Files.writeString(dir.resolve("licence.lic"), "key");
    Path marker = dir.resolve("ran");
    // If it were run, the script would create the marker file; getEntitlement must throw before
    // starting it, and the absent marker proves that it never ran.
    Path validator = Files.writeString(dir.resolve("validator.sh"), "#!/bin/sh\ntouch " + marker + "\n");
    validator.toFile().setExecutable(true);
    LicenseValidator v = new LicenseValidator(validator.toUri(), licence.toString(), "00");
    assertThrows(LicenseProcessException.class, v::getEntitlement);
    assertFalse(Files.exists(marker));
  }

  @Test
  void missingLicenceFileGivesAnEntitlementThatUnlocksNothing(@TempDir Path dir) throws Exception {
    // Neither the validator nor the licence file exists, yet getEntitlement still returns an
    // entitlement, and its isNotExpiredNotCorruptedNotFree check must be false.
    IEntitlement e = new LicenseValidator(dir.resolve("validator").toUri(), dir.resolve("none.lic").toString(), "00").getEntitlement();
    assertNotNull(e);
    assertFalse(e.isNotExpiredNotCorruptedNotFree());
  }
}
