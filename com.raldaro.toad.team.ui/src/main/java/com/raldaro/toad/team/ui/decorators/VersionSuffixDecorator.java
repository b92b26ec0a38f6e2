/*
 * Appends a bracketed suffix that describes a version's sync state, sometimes followed by a
 * formatted date. The state chooses the text and which timestamp is read: the last DB hash or the
 * last VCS revision. That timestamp is parsed as epoch milliseconds and formatted by the injected
 * formatter.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.ModelVersion;
import com.raldaro.toad.util.IDateFormatter;

import java.time.Instant;
import java.util.Date;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.osgi.util.NLS;

public class VersionSuffixDecorator implements IVcsDecorator {

   private final ModelVersion version;
   private final IDateFormatter dateFormatter;

   public VersionSuffixDecorator(ModelVersion version, IDateFormatter dateFormatter) {
      this.version = version;
      this.dateFormatter = dateFormatter;
   }
   
   @Override
   public void decorate(IDecoration decoration) {
      // DB-side states take their date from getLastDbHash, and repository-side states from
      // getLastVcsRevision. Conflicts and deletions carry no date, and any other state adds
      // nothing. Example: NEW_IN_DB with a hash of "0" gives " [New - " plus the formatter's text
      // for the epoch start, then "]".
      switch (version.getState().getState()) {
         case NEW_IN_DB:
            decoration.addSuffix(NLS.bind(" [New{0}]", getDate(version.getLastDbHash())));
            break;
         case MODIFIED:
            decoration.addSuffix(NLS.bind(" [Found Changes in DB{0}]", getDate(version.getLastDbHash())));
            break;
         case MIGHT_BE_MODIFIED:
            decoration.addSuffix(NLS.bind(" [Found Changes in DB{0}]", getDate(version.getLastDbHash())));
            break;
         case OUT_OF_DATE:
            //$FALL-THROUGH$
         case MIGHT_BE_OUT_OF_DATE:
            decoration.addSuffix(NLS.bind(" [Found Changes in Repository{0}]", getDate(version.getLastVcsRevision())));
            break;
         case CONFLICT:
            //$FALL-THROUGH$
         case MIGHT_BE_CONFLICT:
            decoration.addSuffix(" [Found Changes in DB and Repository]");
            break;
         case DELETED:
            decoration.addSuffix(" [Deleted in Repository]");
            break;
         default:
            break;
      }
   }

   /**
    * Get String representing element date from its string representation as timestamp in milliseconds against
    * January 1, 1970 UTC
    * @param timestamp - string representing timestamp in milliseconds
    * @return
    */
   private String getDate(String timestamp) {
      // A non-numeric or null string makes Long.parseLong throw NumberFormatException, so the
      // suffix loses only its date, e.g. " [New]".
      try {
         final Date date = Date.from(Instant.ofEpochMilli(Long.parseLong(timestamp)));
         return NLS.bind(" - {0}", dateFormatter.formatDateTime(date));
      } catch(NumberFormatException e) { //NOPMD
         // we cannot fail decoration because of invalid date format
      }
      return "";
   }
}
