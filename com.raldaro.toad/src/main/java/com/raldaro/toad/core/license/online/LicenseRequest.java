/*
 * Immutable value holder for the license number, site message, product and product version of a
 * license request; its public fields are set once in the constructor.
 */
package com.raldaro.toad.core.license.online;

public class LicenseRequest
   {
   public final String licenseNumber;
   public final String siteMessage;
   public final String product;
   public final String productVersion;



   public LicenseRequest(String licenseNumber, String siteMessage, String product, String productVersion)
      {
      this.licenseNumber = licenseNumber;
      this.siteMessage = siteMessage;
      this.product = product;
      this.productVersion = productVersion;
      }

   }
