/*
 * Jackson-bound item of an online entitlement, holding the ID, Module, Quantity and SupportExpiry
 * strings. Unknown JSON properties are ignored, and absent ones stay null.
 */
package com.raldaro.toad.core.license.online;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)public class EntitlementItem
   {
   @JsonProperty("ID")
   private String id;

   @JsonProperty("Module")
   private String module;

   @JsonProperty("Quantity")
   private String quantity;

   @JsonProperty("SupportExpiry")
   private String supportExpiry;

   public String getId()
      {
      return id;
      }

   public String getModule()
      {
      return module;
      }

   public String getQuantity()
      {
      return quantity;
      }

   /**
    * For perpetual licenses, OnlineEntitlementData reads this value from the first item as the
    * expiry.
    */
   public String getSupportExpiry()
      {
      return supportExpiry;
      }
   }
