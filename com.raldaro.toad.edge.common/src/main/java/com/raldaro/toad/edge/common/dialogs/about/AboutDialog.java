/*
 * Shows a modal about window whose body is a tab folder of four pages (about, licenses, third
 * party, contact), with a Close button beneath it. The static show methods construct and open the
 * dialog, optionally naming the page to select first. createContents builds every tab, then
 * selects the one whose item data is the requested PAGE, falling back to the first tab. The
 * standard button bar is suppressed, so the in-content Close button and the title-bar close box
 * are the ways to dismiss it.
 */
package com.raldaro.toad.edge.common.dialogs.about;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.license.LicenseCompositeFactory;
import com.raldaro.toad.ui.license.LicensesComposite;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestButton;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog extends TDialog {
   private static final String TAB_FOLDER_CSS_ID = "aboutDialog";

   /**
    * Each constant supplies a tab label and is stored as that tab's data, which is how
    * getInitialItem finds the starting page. Tab order follows the addItem calls, not the order of
    * the constants.
    */
   public enum PAGE {
          ABOUT("About"),
          CONTACT("Contact"),
          LICENSES("Licenses"),
          THIRD_PARTY("Third Party");

      private String text;

      private PAGE(String text) {
         this.text = text;
      }

      public String getText() {
         return text;
      }
   }

   private final PAGE initialPage;

   private final IEclipseContext e4Context;

   /**
    * Closes the dialog when the Close button is clicked; a NullPointerException thrown while
    * closing is logged at debug level and not passed on.
    */
   private final class CloseMouseClickAction implements Action {
      @Override
      public void execute() {
         try {
            AboutDialog.this.close();
         } catch(NullPointerException ex) {
            Logger.getLogger(AboutDialog.class).debug(ex);
         }
      }
   }

   public static void show(Shell shell, IEclipseContext e4Context) {
      show(PAGE.ABOUT, shell, e4Context);
   }

   public static void show(PAGE initialPage, Shell shell, IEclipseContext e4Context) {
      new AboutDialog(shell, initialPage, e4Context).open();
   }

   protected AboutDialog(Shell parentShell, PAGE initialPage, IEclipseContext e4Context) {
      super(parentShell);
      // The window gets only a close box and blocks input to the application's other windows until
      // it is closed.
      setShellStyle(SWT.CLOSE | SWT.APPLICATION_MODAL);
      this.initialPage = initialPage;
      this.e4Context = e4Context;
   }

   private void addItem(CTabFolder tabfolder, PAGE page, Control control) {
      CTabItem aboutItem = new CTabItem(tabfolder, SWT.NONE);
      aboutItem.setText(page.getText());
      aboutItem.setControl(control);
      // The PAGE stored here is compared by identity in getInitialItem.
      aboutItem.setData(page);
   }

   @Override
   protected Control createButtonBar(Composite parent) {
      // Returning the parent creates no button bar, so closing relies on the QuestButton added in
      // createContents.
      return parent;
   }

   protected Control createContents(Composite parent) {
      parent.setBackground(QuestColors.WHITE.getColor());
      Composite mainComposite = new Composite(parent, SWT.NONE);
      mainComposite.setLayout(GridLayoutFactory.swtDefaults().numColumns(1).create());
      mainComposite.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());
      mainComposite.setBackground(QuestColors.WHITE.getColor());

      CTabFolder tabfolder = new CTabFolder(mainComposite, SWT.NONE);
      tabfolder.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
      tabfolder.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());
      tabfolder.setBackground(QuestColors.WHITE.getColor());
      WidgetUtil.setCSSId(tabfolder, TAB_FOLDER_CSS_ID);

      // The tabs appear in this order: About, Licenses, Third Party, Contact.
      addItem(tabfolder, PAGE.ABOUT, new AboutComposite(tabfolder));
      addItem(tabfolder, PAGE.LICENSES, createLicensesComposite(tabfolder));
      addItem(tabfolder, PAGE.THIRD_PARTY, new ThirdPartyComposite(tabfolder));
      addItem(tabfolder, PAGE.CONTACT, new ContactComposite(tabfolder));

      QuestButton button = new QuestButton(mainComposite, "Close", new CloseMouseClickAction());
      button.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).align(SWT.RIGHT, SWT.CENTER).create());
      // Selection runs only after all four tabs exist, because the lookup scans the folder's
      // items.
      tabfolder.setSelection(getInitialItem(tabfolder));
      return tabfolder;

   }

   private LicensesComposite createLicensesComposite(CTabFolder tabfolder) {
      // Which licenses view is built depends on whether a valid offline license is present when
      // the dialog's contents are created.
      return LicenseCompositeFactory.create(EntitlementService.getInstance().hasValidOfflineLicense(), tabfolder, e4Context);
   }

   private CTabItem getInitialItem(CTabFolder tabfolder) {
      for(CTabItem item : tabfolder.getItems()) {
         // For example, show(PAGE.CONTACT, ...) matches the fourth tab, while a null page matches
         // nothing and the loop falls through.
         if(item.getData() == initialPage) {
            return item;
         }
      }
      // Index 0 exists here because createContents adds four tabs before calling this.
      return tabfolder.getItem(0);

   }

   @Override
   public String getWindowTitle() {
      return "About Toad Edge\u00AE";
   }

}
