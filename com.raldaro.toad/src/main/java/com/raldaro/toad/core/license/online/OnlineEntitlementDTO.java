/*
 * Jackson-bound single online entitlement holding its license number, type, items and properties;
 * unknown JSON fields are ignored.
 */
package com.raldaro.toad.core.license.online;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlineEntitlementDTO
   {
   @JsonProperty("LicenseNumber")
   private String licenseNumber;

   @JsonProperty("Type")
   private String type;

   @JsonProperty("Item")
   private EntitlementItem[] items;

   @JsonProperty("Property")
   private EntitlementProperties property;

   String getLicenseNumber()
      {
      return licenseNumber;
      }

   /**
    * May be null when the JSON has no Item array, or empty when the array has no entries.
    */
   EntitlementItem[] getItems()
      {
      return items;
      }

   /**
    * Never returns null: a missing Property object yields the shared all-null
    * EntitlementProperties. Callers therefore only need to null-check the individual PropertyItem.
    */
   public EntitlementProperties getProperty()
      {
      return property != null ? property : EntitlementProperties.NULL_ENTITLEMENT_PROPERTY;
      }

   public String getType()
      {
      return type;
      }

   }
