/*
 * Builds the EntitlementImageLabelAdapter lists that feed the license table. One overload wraps
 * each entitlement of a set. The other walks the database platforms in EntitlementPlatform
 * declaration order and marks each platform whose entitlement differs between the new and old
 * package.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.IEntitlement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LicenseLabelAdapterFactory {

    /**
     * Output order follows the set's iteration order; an empty set yields an empty list. Each
     * adapter gets false as its third argument.
     */
    public static List<EntitlementImageLabelAdapter> createLicenseInfoList(Set<IEntitlement> entitlements) {
        List<EntitlementImageLabelAdapter> infos = new ArrayList<>();
        for (IEntitlement e : entitlements) {
            EntitlementImageLabelAdapter info = new EntitlementImageLabelAdapter(e.getPlatform(), e, false);
            infos.add(info);
        }
        return infos;
    }

    public static List<EntitlementImageLabelAdapter> createLicenseInfoList(EntitlementPackage licensePackage, EntitlementPackage oldPackage) {
        List<EntitlementImageLabelAdapter> infos = new ArrayList<>();
        // trialAdded is true only when the old package's license-number hash is 0, and the same
        // value is passed to every adapter in the list.
        boolean trialAdded = oldPackage.getLicenseNumbersHash() == 0;
        for (EntitlementPlatform platform : EntitlementPlatform.values()) {
            if (platform.isDatabasePlatform()) {
                IEntitlement license = licensePackage.get(platform);
                IEntitlement oldLicense = oldPackage.get(platform);
                // license must be non-null for every database platform because equals is called on
                // it. A null oldLicense makes equals return false, so that platform is flagged as
                // changed.
                EntitlementImageLabelAdapter info = new EntitlementImageLabelAdapter(platform, license, !license.equals(oldLicense), trialAdded);
                infos.add(info);
            }
        }
        return infos;
    }
}
