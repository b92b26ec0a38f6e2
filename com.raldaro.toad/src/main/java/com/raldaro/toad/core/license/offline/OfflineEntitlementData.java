/*
 * Immutable IEntitlementData view of a parsed offline validator result. The constructor copies
 * each DTO value once, so later appends to the DTO do not change it. Every string field comes from
 * the DTO's non-null defaults or parsed values.
 */
package com.raldaro.toad.core.license.offline;

import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.IEntitlementData;
import com.raldaro.toad.util.string.Str;

class OfflineEntitlementData implements IEntitlementData
   {
   private final String          productName;
   private final String          licenseNumber;
   private final String          originalType;
   private final String          productVersion;
   private final String          expiryDate;
   private final String          siteMessage;
   /**
    * Drives isCorrupted: a false or missing SignatureValid line marks the data as corrupted.
    */
   private final boolean          signatureValid;
   private final String          edition;

   OfflineEntitlementData(OfflineEntitlementDTO dto)
      {
      productName = dto.getProductName();
      originalType = dto.getType();
      licenseNumber = dto.getLicenseNumber();
      productVersion = dto.getVersion();
      expiryDate = dto.getExpiryValue();
      signatureValid = dto.isSignatureValid();
      siteMessage = dto.getSiteMessage();
      edition = dto.getEdition();
      }

   @Override
   public String getProductName()
      {
      return productName;
      }

   @Override
   public String getLicenseNumber()
      {
      return licenseNumber;
      }

   @Override
   public String getVersion()
      {
      return productVersion;
      }

   @Override
   public String getExpiryValue()
      {
      return expiryDate;
      }

   @Override
   public boolean isCorrupted()
      {
      return !signatureValid;
      }

   @Override
   public String getSiteMessage()
      {
      return siteMessage;
      }

   @Override
   public String getOriginalType()
      {
      return originalType;
      }

   /**
    * Resolves the platform from the Edition value when it is non-empty, and otherwise from the
    * product name. For example, output with no Edition line leaves edition empty, so ProductName
    * decides.
    */
   @Override
   public EntitlementPlatform getPlatform()
      {
      if(Str.isEmpty(edition))
      {
         return EntitlementPlatform.getPlatform(productName);
      }

      return EntitlementPlatform.getPlatform(edition);
      }
   }
