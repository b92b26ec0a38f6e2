/*
 * Adapts an OnlineEntitlementDTO to IEntitlementData. The text getters replace a missing property
 * or a null value with the UNAVAILABLE marker, so callers always get a non-null string.
 * isCorrupted checks that the required properties exist, that the expiry suits the license type,
 * and that a platform can be resolved. Type checks draw on two sources: getOriginalType and
 * getPlatform read the entitlement's top-level Type, while isExpiryOk reads the type property.
 */
package com.raldaro.toad.core.license.online;

import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.EntitlementType;
import com.raldaro.toad.core.license.IEntitlementData;

public class OnlineEntitlementData implements IEntitlementData
   {
   static final String                   UNAVAILABLE = "[unavailable]";
   private final OnlineEntitlementDTO data;

   public OnlineEntitlementData(OnlineEntitlementDTO data)
      {
      this.data = data;
      }

   @Override
   public String getOriginalType()
      {
      return getNotNullValue(data.getType());
      }

   @Override
   public String getLicenseNumber()
      {
      return getNotNullValue(data.getLicenseNumber());
      }

   @Override
   public String getSiteMessage()
      {
      return getNotNullValue(data.getProperty().getSiteMessage());
      }

   @Override
   public String getExpiryValue()
      {
      // For a perpetual type, the expiry is the support expiry of the first item; items [A, B] use
      // A. With no items, or for any other type, the expiry property is used.
      if (EntitlementType.getType(getOriginalType()) == EntitlementType.PERPETUAL)
         {
         if (data.getItems() != null && data.getItems().length > 0)
            {
            EntitlementItem item = data.getItems()[0];

            return getNotNullValue(item.getSupportExpiry());
            }
         }

      return getNotNullValue(data.getProperty().getExpiry());
      }

   @Override
   public String getVersion()
      {
      return getNotNullValue(data.getProperty().getVersion());
      }

   @Override
   public String getProductName()
      {
      return getNotNullValue(data.getProperty().getProduct());
      }

   @Override
   public boolean isCorrupted()
      {
      EntitlementProperties property = data.getProperty();

      // Uses &= rather than && so that every check runs, including getPlatform, even after one has
      // failed.
      boolean ok = true;
      ok &= isExpiryOk();
      ok &= property.getType() != null;
      ok &= property.getLicenseNumber() != null;
      ok &= property.getSiteMessage() != null;
      ok &= property.getProduct() != null;
      ok &= property.getVersion() != null;
      ok &= getPlatform() != EntitlementPlatform.UNDEFINED;

      return !ok;
      }

   @Override
   public EntitlementPlatform getPlatform()
      {
      // Static trials are always COMMON, whatever the edition or product. Otherwise an edition
      // property decides, and the product name is used only when no edition is present.
      if(EntitlementType.getType(data.getType()) == EntitlementType.STATICTRIAL)
         {
         return EntitlementPlatform.COMMON;
         }

      if(data.getProperty().getEdition() != null)
         {
         // An edition item whose value is null is resolved from the UNAVAILABLE marker.
         return EntitlementPlatform.getPlatform(getNotNullValue(data.getProperty().getEdition()));
         }

      return EntitlementPlatform.getPlatform(getProductName());
      }

   private String getNotNullValue(PropertyItem item)
      {
      return item != null ? getNotNullValue(item.getValue()) : UNAVAILABLE;
      }

   private String getNotNullValue(String item)
      {
      return item != null ? item : UNAVAILABLE;
      }

   private boolean isExpiryOk()
      {
      EntitlementProperties property = data.getProperty();

      // A null type property is turned into UNAVAILABLE before the lookup, so the lookup never
      // receives a null argument.
      if (EntitlementType.getType(getNotNullValue(property.getType())) == EntitlementType.PERPETUAL)
         {
         // perpetual license does not need to specify Expiry field
         return true;
         }

      // other licenses are OK if Expiry field is not null
      if(property.getExpiry() != null)
         {
         return true;
         }

      return false;
      }
   }
