/*
 * Gets an offline entitlement by running an external executable against a license file and parsing
 * what it prints, one line at a time. getEntitlement first checks that the license file exists.
 * validate then hashes the executable with SHA-256 and compares the result to customString before
 * anything runs. Only after a match is the process started with the arguments "validate" and
 * "file=<canonical path>". Each output line goes to an OfflineEntitlementDTO, which is wrapped in
 * OfflineEntitlementData and then an Entitlement; I/O, parsing and digest failures surface as
 * LicenseProcessException.
 */
package com.raldaro.toad.core.license.offline;

import com.raldaro.toad.core.license.Entitlement;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.core.license.InvalidEntitlement;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.xml.bind.DatatypeConverter;

public class LicenseValidator
   {
   private static final String SHA_256 = "SHA-256";
   private static String         COMMAND_PATTERN = "file={0}";
   private static String        VALIDATE_COMMAND = "validate";
   /**
    * Serves twice: validate hashes the file it points to, and its path component is the program
    * that gets started.
    */
   private final URI                     executable;
   private final File                    licenseFile;
   /**
    * The expected SHA-256 of the executable as hex text. It is compared case-insensitively against
    * the computed hash, so it must be non-null.
    */
   private final String                  customString;

   public LicenseValidator(URI executable, String licenseFilePath, String customString)
      {
      this.executable = executable;
      this.licenseFile = new File(licenseFilePath);
      this.customString = customString;
      }

   public IEntitlement getEntitlement() throws LicenseProcessException
      {
      OfflineEntitlementDTO entitlementBuilder = new OfflineEntitlementDTO();

      try
         {
         // A missing path or a directory returns the shared invalid entitlement rather than
         // throwing.
         if (!licenseFile.isFile())
            {
            return InvalidEntitlement.getInstance();
            }

         String path = licenseFile.getCanonicalPath();
         // Runs before exec, so an executable whose hash does not match is never started.
         validate();
         // For a canonical path /opt/app/lic.dat, the argument becomes file=/opt/app/lic.dat.
         String parameterString = MessageFormat.format(COMMAND_PATTERN, path);
         Process exec = Runtime.getRuntime().exec(new String[] { executable.getPath(), VALIDATE_COMMAND, parameterString });

         try (   InputStream stream = exec.getInputStream();
                 Scanner scanner = new Scanner(stream))
            {

            // Splits the output on Str.NEW_LINE, so each token is one line; append drops any line
            // it cannot parse.
            scanner.useDelimiter(Str.NEW_LINE);
            while (scanner.hasNext())
               {
               entitlementBuilder.append(scanner.next());
               }
            }
         }
      catch (IOException | IllegalStateException | NoSuchElementException | NoSuchAlgorithmException e)
         {
         throw new LicenseProcessException(e);
         }

      // Also reached when the process printed nothing, which yields empty fields and
      // signatureValid false.
      return new Entitlement(new OfflineEntitlementData(entitlementBuilder));
      }

   private void validate() throws LicenseProcessException, IOException, NoSuchAlgorithmException
      {
      byte[] bytes = Files.readAllBytes(Paths.get(executable));
      MessageDigest digest = MessageDigest.getInstance(SHA_256);
      byte[] hash = digest.digest(bytes);
      if (!customString.equalsIgnoreCase(DatatypeConverter.printHexBinary(hash)))
         {
         throw new LicenseProcessException(new Error("License Validator corrupted!."));
         }
      }
   }
