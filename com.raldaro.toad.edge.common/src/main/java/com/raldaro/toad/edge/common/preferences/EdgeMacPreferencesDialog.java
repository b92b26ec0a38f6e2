/*
 * Mac variant of the preferences dialog with no button bar, where changes apply automatically.
 * isAutoApply returns true, which the base dialog passes to the pages and to the appearance
 * listeners. Each page's own Default and Apply buttons are suppressed by reflection before its
 * control is built. Closing commits each created page only when all pages are valid; otherwise an
 * error sheet keeps the dialog open.
 */
package com.raldaro.toad.edge.common.preferences;

import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.exception.ReflectionException;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Mac dialog for preferences: it has no button bar, changes are applied automatically
 * 
 */
public class EdgeMacPreferencesDialog extends EdgePreferencesDialog {

   @Inject
   private PreferenceManager preferenceManager;

   /**
    * Create new instance of dialog
    * 
    * @param parentShell
    */
   public EdgeMacPreferencesDialog(Shell parentShell) {
      super(parentShell);
   }

   /**
    * Close preferences dialog
    * 
    * @return true if closed, otherwise false
    */
   @Override
   public boolean close() {
      if (isPreferencePagesWithoutErrors()) {
         // This walks every node of the injected manager, not just the dialog's page list. Nodes
         // whose page was never created return null and are skipped.
         List<?> nodes = preferenceManager.getElements(PreferenceManager.POST_ORDER);
         for (Object elem : nodes) {
            if (elem instanceof IPreferenceNode && ((IPreferenceNode)elem).getPage() != null) {
               ((IPreferenceNode)elem).getPage().performOk();
            }
         }
         isOpened = false;
         return super.close();
      } else {
         MessageDialog.open(MessageDialog.ERROR, getShell(), "", "Page contains invalid values.",
               SWT.SHEET);

         // Returning false keeps the window open so the invalid value can be corrected.
         return false;
      }
   }

   /**
    * No buttons are created, pages apply their values automatically
    */
   @Override
   protected void createButtonsForButtonBar(Composite parent) {
   }

   @Override
   @SuppressWarnings("restriction")
   protected void createPageControl(Composite parentComposite, PreferencePage page, IPreferenceNode node) {
      try {
         // This must run before super.createPageControl builds the page control. If reflection
         // fails, the error is only logged and the page keeps its buttons.
         ReflectionHelper.invokeMethod(PreferencePage.class, page, "noDefaultAndApplyButton", new Class[] {},
               new Object[] {});
      } catch (ReflectionException e) {
         Logger.getLogger(this.getClass()).error(e);
      }
      super.createPageControl(parentComposite, page, node);
   }

   @Override
   protected boolean isAutoApply() {
      return true;
   }

}
