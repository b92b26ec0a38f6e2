/*
 * Builds the LICENSE event, reporting a license type and platform. The nested enum turns an
 * EntitlementType into a coarser category name, and getOptionalValues sends that name together
 * with the raw enum constant names of the type and the platform.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.EntitlementType;
import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class LicenseEventBuilder extends ReactiveEventBuilder
{
    private EntitlementType licenseType;
    private EntitlementPlatform licensePlatform;

    /**
     * Categories sent as the "Type" value, each holding the text that is sent, such as
     * "DatedTrial" for DATED_TRIAL.
     */
    public enum ReactiveKeyType
    {
        DATED_TRIAL("DatedTrial"),
        TERM("Term"),
        FREEWARE("Freeware"),
        PERPETUAL("Perpetual"),
        INVALID("Invalid");

        private String name;

        ReactiveKeyType(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        /**
         * TRIAL and STATICTRIAL both become DATED_TRIAL, and any constant not listed falls to
         * INVALID. A null argument throws NullPointerException, because a switch on a null enum
         * does.
         */
        public static ReactiveKeyType getReactiveType(EntitlementType licenseType)
        {
            switch (licenseType)
            {
                case FREE: return FREEWARE;
                case TRIAL: return DATED_TRIAL;
                case STATICTRIAL: return DATED_TRIAL;
                case TERM: return TERM;
                case PERPETUAL: return PERPETUAL;
                default: return INVALID;
            }
        }
    }

    public LicenseEventBuilder()
    {
        super("");
    }

    public LicenseEventBuilder licenseType(EntitlementType licenseType)
    {
        this.licenseType = licenseType;
        return this;
    }

    public LicenseEventBuilder licensePlatform(EntitlementPlatform licensePlatform)
    {
        this.licensePlatform = licensePlatform;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        // licenseType and licensePlatform must both be set before build, since a null in either
        // throws NullPointerException here. For TRIAL the map gets Type "DatedTrial" and Addition
        // "TRIAL".
        optionalValues.put("Type", ReactiveKeyType.getReactiveType(licenseType).getName());
        optionalValues.put("Addition", licenseType.name());
        optionalValues.put("Platform", licensePlatform.name());
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.LICENSE;
    }
}
