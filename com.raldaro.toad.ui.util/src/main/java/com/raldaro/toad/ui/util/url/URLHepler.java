package com.raldaro.toad.ui.util.url;

import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.program.Program;

public class URLHepler {
   private URLHepler() {
   }

   /**
    * Returns false for blank input, or when the fallback throws IOException, such as a
    * MalformedURLException from new URL. Otherwise it returns true.
    */
   public static boolean open(String urlString) {
      if (Str.isBlank(urlString)) {
         return false;
      }
      try {
         boolean successfull = Program.launch(urlString);
         if (!successfull) {
            openUrl(new URL(urlString));
         }
         return true;
      } catch (IOException e) {
         Logger.getLogger(URLHepler.class).error(e);
         return false;
      }
   }

   public static void openUrl(final URL url) throws IOException {
      String href = url.toString();
      // normalize file URLs to the file:/// form
      if (href.startsWith("file:")) {
         href = href.substring(5);
         while (href.startsWith("/")) {
            href = href.substring(1);
         }
         href = "file:///" + href;
      }
      final String localHref = href;
      // Only Windows and Mac are handled; on any other platform the method returns without
      // launching anything.
      if (Util.isWindows()) {
         Program.launch(localHref);
      } else if (Util.isMac()) {
         Runtime.getRuntime().exec(new String[] { "/usr/bin/open", localHref });
      }
   }

   public static int testResponse(String url) throws IOException {
      URL urlObj = new URL(url);
      // The cast assumes an http or https URL; any other protocol fails here with
      // ClassCastException.
      HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
      // This setting applies to this connection only; here it makes a 3xx come back as the result.
      con.setInstanceFollowRedirects(false);
      if (con instanceof HttpsURLConnection) {
         try {
            // If building the TLS context fails, the error is logged and the connection keeps its
            // default socket factory.
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null, new SecureRandom());
            ((HttpsURLConnection) con).setSSLSocketFactory(new CustomSSLSocketFactoryS(sc.getSocketFactory(), urlObj));
         } catch (Exception e) {
            Logger.getLogger(URLHepler.class).error(e);
         }
      }
      con.setConnectTimeout(1000);
      con.setReadTimeout(1000);
      con.setRequestMethod("HEAD");
      // getResponseCode sends the HEAD request and blocks for at most the connect and read
      // timeouts set above.
      return con.getResponseCode();
   }
}
