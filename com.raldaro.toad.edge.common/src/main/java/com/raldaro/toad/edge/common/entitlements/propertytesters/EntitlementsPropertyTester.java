/*
 * Answers Eclipse expression property tests about licensing connectivity: "isOnline" and
 * "isOffline" both read the offline flag of the shared entitlement service, one of them negated.
 */
package com.raldaro.toad.edge.common.entitlements.propertytesters;

import com.raldaro.toad.core.license.EntitlementService;

import org.eclipse.core.expressions.PropertyTester;

public class EntitlementsPropertyTester extends PropertyTester {
    private static final String IS_ONLINE = "isOnline";
    private static final String IS_OFFLINE = "isOffline";

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        boolean result = false;

        // Receiver, args and expectedValue are ignored; any other property name falls through and
        // returns false.
        switch (property) {
            case IS_ONLINE:
                result = !EntitlementService.getInstance().isOffline();
                break;
            case IS_OFFLINE:
                result = EntitlementService.getInstance().isOffline();
                break;
        }

        return result;
    }

}
