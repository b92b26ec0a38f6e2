/*
 * Jackson-bound set of named properties for one online entitlement; each property is a
 * PropertyItem with a value and a label. Absent properties stay null, and unknown ones are
 * ignored. OnlineEntitlementData reads the product, version, type, expiry, site message, license
 * number and edition from here to build and check its entitlement data.
 */
package com.raldaro.toad.core.license.online;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)

public class EntitlementProperties
   {

   /**
    * Shared instance with every property null. OnlineEntitlementDTO returns it when the JSON has
    * no Property object, so callers can call getters without a null check, but those getters still
    * return null.
    */
   static final EntitlementProperties NULL_ENTITLEMENT_PROPERTY = new EntitlementProperties();

   @JsonProperty("product")
   private PropertyItem product;

   @JsonProperty("licenseNumber")
   private PropertyItem licenseNumber;

   /**
    * The JSON names differ in case, such as the all-lowercase entitlementproductcode and the
    * capitalized SiteMessage. Incoming keys must match these exactly as written.
    */
   @JsonProperty("entitlementproductcode")
   private PropertyItem entitlementProductCode;

   @JsonProperty("version")
   private PropertyItem version;

   @JsonProperty("type")
   private PropertyItem type;

   @JsonProperty("SiteMessage")
   private PropertyItem siteMessage;

   @JsonProperty("expiry")
   private PropertyItem expiry;

   @JsonProperty("noKeyRequired")
   private PropertyItem noKeyRequired;

   @JsonProperty("users")
   private PropertyItem users;

   @JsonProperty("edition")
   private PropertyItem edition;

   public PropertyItem getProduct()
      {
      return product;
      }

   public PropertyItem getLicenseNumber()
      {
      return licenseNumber;
      }

   public PropertyItem getEntitlementProductCode()
      {
      return entitlementProductCode;
      }

   public PropertyItem getVersion()
      {
      return version;
      }

   public PropertyItem getType()
      {
      return type;
      }

   public PropertyItem getSiteMessage()
      {
      return siteMessage;
      }

   public PropertyItem getExpiry()
      {
      return expiry;
      }

   public PropertyItem getNoKeyRequired()
      {
      return noKeyRequired;
      }

   public PropertyItem getUsers()
      {
      return users;
      }

   public PropertyItem getEdition()
      {
      return edition;
      }
   }
