/*
 * Jackson-bound top-level license response: a type, a version, and the array of entitlements under
 * the Entitlement key. The array stays null when that key is absent.
 */
package com.raldaro.toad.core.license.online;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LicenseInfo
   {
   @JsonProperty("Type")
   private String type;

   @JsonProperty("Version")
   private String version;

   @JsonProperty("Entitlement")
   private OnlineEntitlementDTO[] entitlements;

   public String getType()
      {
      return type;
      }

   public String getVersion()
      {
      return version;
      }

   public OnlineEntitlementDTO[] getEntitlements()
      {
      return entitlements;
      }

   }
