/*
 * Keeps online license data as a JSON array of license info, stored encrypted in a string file.
 * getInitialPackage decrypts and parses the saved text; storeLicenses encrypts and saves new text,
 * then parses it. getStoredEntitlements turns the parsed data into a sorted set of Entitlement
 * objects. IO, illegal-argument and security errors are wrapped as LicenseProcessException.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.core.license.online.LicenseInfo;
import com.raldaro.toad.core.license.online.OnlineEntitlementDTO;
import com.raldaro.toad.core.license.online.OnlineEntitlementData;
import com.raldaro.toad.sql.internal.Cryptograph;
import com.raldaro.toad.util.JsonUtil;
import com.raldaro.toad.util.file.StringFile;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

class OnlineLicenseStore implements ILicenseStore {
    private static final String EMPTY_JSON = "[]";
    private final StringFile file;
    /**
     * Starts empty, so entitlements read before any load form an empty set.
     */
    private LicenseInfo[] licenseInfos = new LicenseInfo[0];
    private final Cryptograph cryptograph;

    OnlineLicenseStore(StringFile file, Cryptograph cryptograph) {
        this.file = file;
        this.cryptograph = cryptograph;
    }

    @Override
    public EntitlementPackage getInitialPackage() throws LicenseProcessException {
        try {
            String stored = file.get();
            // Empty saved text means no license has been stored, so the FREE package is returned
            // without decrypting.
            if (!Str.isEmpty(stored)) {
                String decrypted = cryptograph.decrypt(stored);
                licenseInfos = JsonUtil.read(decrypted, LicenseInfo[].class);
                return new EntitlementPackage(new EntitlementMapBuilder(getStoredEntitlements()).build());
            }
            return EntitlementPackage.FREE;
        } catch (IllegalArgumentException | SecurityException | IOException e) {
            throw new LicenseProcessException(e);
        }
    }

    @Override
    public void storeLicenses(String licenses) throws LicenseProcessException {
        // Null or empty input is stored as an empty JSON array, so a later load decrypts and
        // parses to no licenses.
        String licenseString = EMPTY_JSON;
        if (!Str.isEmpty(licenses)) {
            licenseString = licenses;
        }
        try {
            String encrypted = cryptograph.encrypt(licenseString);
            // The file is written before parsing. Text that encrypts but fails to parse is
            // therefore still saved, while licenseInfos keeps its old value.
            file.set(encrypted);
            licenseInfos = JsonUtil.read(licenseString, LicenseInfo[].class);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            throw new LicenseProcessException(e);
        }

    }

    @Override
    public Set<IEntitlement> getStoredEntitlements() {
        final LicenseInfo[] infos = licenseInfos;
        Set<IEntitlement> entitlements = new TreeSet<>();
        // An empty array gives an empty set; otherwise each license adds all of its entitlements
        // to the same sorted set.
        if (infos.length != 0) {
            for (LicenseInfo info : infos) {
                for (OnlineEntitlementDTO e : info.getEntitlements()) {
                    entitlements.add(new Entitlement(new OnlineEntitlementData(e)));
                }
            }
        }
        return entitlements;
    }
}
