/*
 * Holds the application's current entitlement package and answers whether commercial features are
 * enabled. A single lazily built instance takes its startup state from an
 * EntitlementServiceInitializer, which picks an offline or online license store, and then rebuilds
 * the package from that store's stored entitlements. updateLicenses writes new license text to the
 * store, rebuilds the package and notifies registered observers. If the store fails, the package
 * becomes INVALID and the exception is rethrown.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.util.AppUtil;

import java.util.HashSet;
import java.util.Set;

public class EntitlementService implements IEntitlementsProvider {

    private final boolean hasValidOfflineFile;
    private final boolean existsLicenseFile;
    private final ILicenseStore store;
    private final LicenseProcessException initializationException;
    /**
     * The constructor replaces this through updateLicense, so FREE is seen only before the
     * constructor body has run.
     */
    private EntitlementPackage currentPackage = EntitlementPackage.FREE;

    /**
     * The package the store reported at startup. It is kept apart from currentPackage, which
     * updateLicense rebuilds from the store's stored entitlements and which can later differ.
     */
    private final EntitlementPackage initPackage;
    
    private final Set<LicenseUpdateObserver> updateLicenseObservers = new HashSet<>();

    EntitlementService(EntitlementServiceInitializer initializer) {
        this.existsLicenseFile = initializer.existsLicenseFile;
        this.initializationException = initializer.initializationException;
        this.hasValidOfflineFile = initializer.hasValidOfflineFile;
        this.store = initializer.store;
        this.initPackage = initializer.currentPackage;
        // The observer set is still empty at this point, so this first rebuild notifies nobody.
        updateLicense();
    }
    
    public final boolean isFeatureEnabled(IFeatureContext context) {
        // The global entitlement setup overrides the license data. FREE denies every feature and
        // FULL grants every feature whatever currentPackage holds; any other setup defers to the
        // current package.
        switch(AppUtil.getEntitlementSetup()) {
            case FREE:
                return false;
            case FULL:
                return true;
            default:
                return isValidCommercial(context);
        }
    }
    
    public boolean isValidCommercial(IFeatureContext context) {
        return currentPackage.isValidCommercial(context);
    }
    
    public boolean isValidCommercial() {
        return currentPackage.containsValidPurchased();
    }
    
    public void updateLicenses(String licenses) throws LicenseProcessException {
        try {
            this.store.storeLicenses(licenses);
            updateLicense();  
        } catch (LicenseProcessException e) {
            // The state is marked invalid before rethrowing, so callers that read the package see
            // the failure. Observers are not notified on this path.
            currentPackage = EntitlementPackage.INVALID;
            throw e;
        }
    }
    
    @Override
    public Set<IEntitlement> getEntitlements() {
        return this.store.getStoredEntitlements();
    }
    
    public boolean hasValidOfflineLicense() {
        return hasValidOfflineFile;
    }
    
    public static EntitlementService getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    /**
     * The JVM initializes INSTANCE on the first getInstance call, so license paths are read and
     * the store is built only then, and class initialization runs it once.
     */
    private static class LazyHolder{
        private static final EntitlementService INSTANCE = 
                new EntitlementService(new EntitlementServiceInitializer(new LicenseStoreProvider()));
    }
    
    @Override
    public EntitlementPackage getCurrentPackage() {
        return currentPackage;
    }
    
    private void updateLicense() {
        currentPackage = new EntitlementPackage(new EntitlementMapBuilder(getEntitlements()).build());
        for(LicenseUpdateObserver observer : updateLicenseObservers) {
            observer.licenseUpdated();
        }
    }
    
    public boolean isOffline() {
        // True when the list of license paths was non-empty at startup, which means the offline
        // store is in use, whether or not the files turned out valid.
        return existsLicenseFile;
    }
    
    public LicenseProcessException getInitializationException() {
        return initializationException;
    }
    
    public EntitlementPackage getInitLicensePackage() {
        return initPackage;
    }
    
    public void addUpdateLicenseObserver(LicenseUpdateObserver observer) {
        this.updateLicenseObservers.add(observer);
    }
       
}
