/*
 * Collects the key:value lines printed by the offline validator into fields. append splits each
 * line at its first colon, and parse stores the value under one of eight known keys while ignoring
 * the rest. The getters then hand the result to OfflineEntitlementData. Fields start empty or
 * false, so a key that never appears reads as that default.
 */
package com.raldaro.toad.core.license.offline;

class OfflineEntitlementDTO
   {

   private static final     String PRODUCT_NAME = "ProductName";
   private static final     String LICENSE_TYPE = "LicenseType";
   private static final     String LICENSE_NUMBER = "LicenseNumber";
   private static final     String PRODUCT_VERSION = "ProductVersion";
   private static final     String EXPIRY_DATE = "ExpiryDate";
   private static final     String SIGNATURE_VALID_ = "SignatureValid";
   private static final     String SITE_MESSAGE = "SiteMessage";
   private static final     String EDITION = "Edition";

   private String productName = "";
   private String licenseType = "";
   private String licenseNumber = "";
   private String productVersion = "";
   private String expiryDate = "";
   private boolean signatureValid = false;
   private String siteMessage = "";
   private String edition = "";

   /**
    * Only the first colon separates key from value: Edition:Pro:X gives key Edition and value
    * Pro:X. A line with no colon is ignored. Neither part is trimmed, so ProductName: Foo stores
    * the value with a leading space.
    */
   void append(String line)
      {
      String[] split = line.split(":",2);
      if(split.length == 2)
         {
         String key = split[0];
         String value = split[1];
         parse(key, value);
         }
      }

   private void parse(String key, String value)
      {
      // Keys must match exactly, including case. A repeated key overwrites the earlier value, and
      // unknown keys fall through to default.
      switch (key) 
         {
         case PRODUCT_NAME:
            productName = value;
            break;
         case LICENSE_TYPE:
            licenseType = value;
            break;
         case LICENSE_NUMBER:
            licenseNumber = value;
            break;
         case PRODUCT_VERSION:
            productVersion = value;
            break;
         case EXPIRY_DATE:
            expiryDate = value;
            break;
         case SIGNATURE_VALID_:
            // Only the text true, in any case, sets the flag. Any other value, including one with
            // surrounding spaces, gives false.
            signatureValid =  Boolean.parseBoolean(value.toLowerCase());
            break;
         case SITE_MESSAGE:
            siteMessage = value;
            break;
         case EDITION:
            edition = value;
            break;
         default:
            break;
         }
      }

   String getProductName()
      {
      return productName;
      }

   String getType()
      {
      return licenseType;
      }

   String getLicenseNumber()
      {
      return licenseNumber;
      }

   String getVersion()
      {
      return productVersion;
      }

   String getExpiryValue()
      {
      return expiryDate;
      }

   boolean isSignatureValid()
      {
      return signatureValid;
      }

   String getSiteMessage()
      {
      return siteMessage;
      }

   String getEdition()
   {
   return edition;
   }
   }
