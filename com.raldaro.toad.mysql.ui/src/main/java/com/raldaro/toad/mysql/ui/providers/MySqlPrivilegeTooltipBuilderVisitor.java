/*
 * Gathers, for one user, the objects on which one privilege is found, and formats them as tooltip
 * text. processDbo looks up the user's privileges on each object it is given and records the
 * object when the privilege is among those related to it. getDbosWithGrants runs processAllDbo,
 * then builds the text from whatever was recorded. Privilege collections that are not yet loaded
 * are skipped, not waited for, so the tooltip can leave out objects still loading. assignedDbos
 * only grows, so one instance serves one tooltip.
 */
package com.raldaro.toad.mysql.ui.providers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.model.IMySqlPrivilege;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.privilege.MySqlPrivilegeUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Collects the objects on which the user holds the privilege and builds a tooltip text listing them.
 */
class MySqlPrivilegeTooltipBuilderVisitor extends AbstractMySqlPrivilegeAllSuperiorDboVisitor {
   private final MySqlPrivilegeList privilege;
   private final IMySqlUser user;
   /**
    * Keeps insertion order, so the tooltip lists objects in the order they were processed.
    */
   private final List<IDbo> assignedDbos = new ArrayList<>();

   /**
    * Constructor of MySqlPrivilegeTooltipBuilderVisitor
    *
    * @param user      User
    * @param privilege Privilege
    */
   MySqlPrivilegeTooltipBuilderVisitor(IMySqlUser user, MySqlPrivilegeList privilege) {
      this.user = user;
      this.privilege = privilege;
   }

   private void assignLevelPrivileges(IDbo dbo, IDboCollection<? extends IMySqlPrivilege> privileges) {
      if (getLevelAssignedPrivilege(dbo, privileges, privilege)) {
         // An object reached more than once is listed once; contains compares with equals.
         if (!assignedDbos.contains(dbo)) {
             assignedDbos.add(dbo);
         }
      }
   }

   /**
    * Call visitor and return tooltip text.
    *
    * @return String to be set as tooltip for specific user
    */
   public final String getDbosWithGrants() {
      processAllDbo();
      return buildToolTip();
   }

   private String buildToolTip() {
      StringBuilder sb = new StringBuilder();
      for (IDbo dbo : assignedDbos) {
         // A separator goes only between entries, so with objects A and B the body is "\tA
         // (typeA)", a line break, then "\tB (typeB)".
         if (sb.length() != 0) {
            sb.append(System.lineSeparator());
         }
         sb.append("\t");
         sb.append(NLS.bind("{0} ({1})",
                 dbo.getScriptName(true), dbo.getType().getDisplayName()));
      }

      // The header line is prepended only when at least one object was recorded; otherwise the
      // not-granted sentence is returned instead.
      if (sb.length() != 0) {
         sb.insert(0, NLS.bind("Privilege {0} is granted on:", privilege.toString()) + System.lineSeparator());

         return sb.toString();
      }

      return NLS.bind("Privilege {0} is not granted", privilege.toString());
   }

   private boolean getLevelAssignedPrivilege(IDbo dbo, IDboCollection<? extends IMySqlPrivilege> privileges, MySqlPrivilegeList privilege) {
      List<IMySqlPrivilege> relatedPrivileges = MySqlPrivilegeUtils.getRealtedPrivileges(dbo, privileges);
      // A non-null match among the privileges related to this object counts as a grant at this
      // object's level.
      if (MySqlPrivilegeUtils.getMySqlPrivilegeByMySqlPrivilegeList(relatedPrivileges, privilege) != null) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected void processDbo(IDbo dbo) {
      IDboCollection<? extends IMySqlPrivilege> privileges = MySqlPrivilegeUtils.getPrivilegesForObject(user, dbo);
      // Unloaded collections are passed over, so their object is not listed.
      if (privileges.isLoaded()) {
         assignLevelPrivileges(dbo, privileges);
      }
   }
}
