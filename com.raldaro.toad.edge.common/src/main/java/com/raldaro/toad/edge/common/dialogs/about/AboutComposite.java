/*
 * Builds the first tab of the about dialog as a centred single-column stack. From top to bottom it
 * holds a logo image, a product-name image, the bundle version, a trademark notice with one link,
 * and a rights line. Clicking the link opens a fixed trademarks page.
 */
package com.raldaro.toad.edge.common.dialogs.about;

import com.raldaro.toad.edge.common.images.EdgeImageAdapter;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.util.ApplicationVersion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

public class AboutComposite extends Composite {
   public AboutComposite(Composite parent) {
      super(parent, SWT.NONE);
      setBackground(QuestColors.WHITE.getColor());
      // The margins leave 60 pixels above and on each side and 30 below, with 6 pixels between
      // rows.
      GridLayout gridLayout = new GridLayout(1, false);
      gridLayout.verticalSpacing = 6;
      gridLayout.marginBottom = 30;
      gridLayout.marginWidth = 60;
      gridLayout.marginTop = 60;
      setLayout(gridLayout);
      setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true));

      Label lblProductLogo = new Label(this, SWT.NONE);
      lblProductLogo.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
      // The transparent background lets the white composite show through behind the image.
      lblProductLogo.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
      lblProductLogo.setImage(EdgeImageAdapter.TOAD_ABOUT.getImage());

      Label lblProductName = new Label(this, SWT.NONE);
      lblProductName.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
      lblProductName.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
      lblProductName.setImage(EdgeImageAdapter.TOAD_EDGE_PRODUCT_NAME_ABOUT.getImage());

      Label lblVersion = new Label(this, SWT.TRANSPARENT);
      lblVersion.setFont(Fonts.DIALOG_TEXT.getFont());
      lblVersion.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
      lblVersion.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      // The version string is read once, when the composite is constructed.
      lblVersion.setText(ApplicationVersion.bundleVersion);
      lblVersion.setForeground(QuestColors.GRAY.getColor());

      Link linkCopyright = new Link(this, SWT.WRAP);
      linkCopyright.setFont(Fonts.DIALOG_TEXT_MINOR.getFont());
      linkCopyright.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
      GridData layoutDatacopyright = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
      // A 40-pixel indent sets the legal text apart from the version line above it.
      layoutDatacopyright.verticalIndent = 40;
      linkCopyright.setLayoutData(layoutDatacopyright);
      // Only the text inside the a tags is shown as a link. The embedded newlines force line
      // breaks, and SWT.WRAP may break long lines further.
      linkCopyright.setText(
            "Acme, and the Acme logo are trademarks and registered trademarks of Acme Corp. in the U.S.A. and other countries.\nFor a complete list of Acme Corp. trademarks, please visit our website at <a>https://www.acme.example/legal</a>. All other trademarks, \nservicemarks, registered trademarks, and registered servicemarks are the property of their respective owners.");
      linkCopyright.setForeground(QuestColors.NATURAL_GRAY.getColor());
      linkCopyright.setLinkForeground(QuestColors.ACCENT_CYAN.getColor());
      // SWT fires Selection on a Link only when its linked part is clicked.
      linkCopyright.addListener(SWT.Selection, this::handleCopyrightSelection);

      Label lblAllRights = new Label(this, SWT.NONE);
      lblAllRights.setFont(Fonts.DIALOG_TEXT_MINOR.getFont());
      lblAllRights.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
      // This last row grabs spare height but stays top-aligned, so extra space collects below the
      // text instead of spreading between the rows.
      GridData layoutDataAllRights = new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1);
      layoutDataAllRights.verticalIndent = 15;
      lblAllRights.setLayoutData(layoutDataAllRights);
      lblAllRights.setText("\u00A9 2020 Acme Corp. ALL RIGHTS RESERVED.");
      lblAllRights.setForeground(QuestColors.NATURAL_GRAY.getColor());
   }

   /**
    * The event is ignored, so the trademarks page opens whichever link text was clicked.
    */
   private void handleCopyrightSelection(Event event) {
      QuestUrl.QUEST_TRADEMARKS.open();
   }
}
