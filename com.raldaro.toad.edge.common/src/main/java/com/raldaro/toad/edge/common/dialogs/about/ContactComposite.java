/*
 * Builds the contact tab of the about dialog. It holds a heading, a wrapped paragraph whose
 * embedded web address acts as a link, and two side-by-side columns of clickable support and sales
 * labels. The paragraph's link is not a widget but a StyleRange coloured RESERVE_BLUE. The mouse
 * listeners treat any character carrying that exact colour as the link, opening the site on click
 * and showing a hand cursor on hover. The two column links are plain labels with a click listener
 * and a fixed hand cursor, each opening its own fixed page. Colours and cursors come from
 * Display.getCurrent(), which is non-null only on the UI thread, so construction must run there.
 */
package com.raldaro.toad.edge.common.dialogs.about;

import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.ui.util.fonts.Fonts;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class ContactComposite extends Composite {
   public ContactComposite(Composite parent) {
      super(parent, SWT.NONE);
      setBackground(QuestColors.WHITE.getColor());

      // The margins leave 50 pixels above and at both sides and 30 below, with 6 pixels between
      // rows.
      GridLayout gridLayout = new GridLayout(1, false);
      gridLayout.verticalSpacing = 6;
      gridLayout.marginBottom = 30;
      gridLayout.marginWidth = 50;
      gridLayout.marginTop = 50;
      setLayout(gridLayout);
      setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true));

      Label lblContactUs = new Label(this, SWT.NONE);
      lblContactUs.setForeground(QuestColors.QUEST_ORANGE.getColor());
      lblContactUs.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
      lblContactUs.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      lblContactUs.setFont(Fonts.DIALOG_HEADER.getFont());
      lblContactUs.setText("Contact Us");

      // Empty labels act as spacer rows in the one-column grid; this one separates the heading
      // from the paragraph.
      new Label(this, SWT.NONE);

      // A read-only StyledText is used because only one range of its characters needs its own
      // colour and click handling.
      StyledText lblQuestListensTo = new StyledText(this, SWT.READ_ONLY | SWT.CENTER | SWT.WRAP);
      GridData gdLblQuestListensTo = new GridData(SWT.CENTER, SWT.TOP, true, true, 1, 1);
      // Caps the preferred width at 450 pixels, so the centred paragraph wraps instead of widening
      // the tab.
      gdLblQuestListensTo.widthHint = 450;
      // Removing the caret keeps the read-only text from showing an insertion cursor when clicked.
      lblQuestListensTo.setCaret(null);
      lblQuestListensTo.setLayoutData(gdLblQuestListensTo);
      lblQuestListensTo.setText(
            NLS.bind("Acme delivers innovative technology that solves complex problems with simple solutions and great service. To learn more, visit us at {0}.", QuestUrl.QUEST.getUrl()));
      lblQuestListensTo.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
      lblQuestListensTo.setFont(Fonts.DIALOG_TEXT.getFont());
      lblQuestListensTo.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW));

      lblQuestListensTo.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseUp(MouseEvent e) {
            try {
               // Throws IllegalArgumentException when the point is not over a character, such as
               // blank space after the last line; that case is caught below and the click is
               // ignored.
               int offset = lblQuestListensTo.getOffsetAtLocation(new Point(e.x, e.y));
               StyleRange style = lblQuestListensTo.getStyleRangeAtOffset(offset);
               // The colour is compared by reference, so this matches only if getColor() returns
               // the same Color object that was put into the range below.
               if(style != null && style.foreground == QuestColors.RESERVE_BLUE.getColor()) {
                  QuestUrl.QUEST.open();
               }
            } catch(IllegalArgumentException e1) {
               // no character at the clicked location
            }
         }
      });

      lblQuestListensTo.addMouseMoveListener(e -> {
         // Redraw is off while the cursor is reset and possibly changed, and finally turns it back
         // on even when the offset lookup throws.
         lblQuestListensTo.setRedraw(false);
         try {
            // The cursor is reset to the arrow on every move, so the hand disappears as soon as
            // the pointer leaves the address.
            lblQuestListensTo.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW));
            int offset = lblQuestListensTo.getOffsetAtLocation(new Point(e.x, e.y));
            StyleRange style = lblQuestListensTo.getStyleRangeAtOffset(offset);
            if(style != null && style.foreground == QuestColors.RESERVE_BLUE.getColor()) {
               lblQuestListensTo.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));
            }
         } catch(IllegalArgumentException e1) {}
         finally {
            lblQuestListensTo.setRedraw(true);
         }

      });

      // The range starts at the first occurrence of the address and spans its length; the address
      // is always found because it was substituted into the text above. Example: if a 10-character
      // address starts at index 40, characters 40 to 49 turn blue and become clickable.
      StyleRange urlStyleRange = new StyleRange(lblQuestListensTo.getText().indexOf(QuestUrl.QUEST.getUrl()), QuestUrl.QUEST.getUrl().length(), QuestColors.RESERVE_BLUE.getColor(), null);
      lblQuestListensTo.setStyleRange(urlStyleRange);

      // Two more spacer rows push the contact columns further below the paragraph.
      new Label(this, SWT.NONE);
      new Label(this, SWT.NONE);

      Composite contactComposite = new Composite(this, SWT.NONE);
      // Two equal-width columns 20 pixels apart, with technical support on the left and sales on
      // the right.
      contactComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).spacing(20, 5).create());
      contactComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).create());
      contactComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

      Composite techSupportComposite = new Composite(contactComposite, SWT.NONE);
      techSupportComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
      techSupportComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.LEFT, SWT.FILL).create());
      techSupportComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

      Label tchSupportLabel = new Label(techSupportComposite, SWT.NONE);
      tchSupportLabel.setText("Technical Support:");
      tchSupportLabel.setFont(Fonts.DIALOG_LABEL.getFont());
      tchSupportLabel.setForeground(QuestColors.DOVE_GRAY.getColor());
      tchSupportLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

      Label lblOnlineSupport = new Label(techSupportComposite, SWT.NONE);
      lblOnlineSupport.setText("Online Support");
      lblOnlineSupport.setFont(Fonts.DIALOG_TEXT_MINOR.getFont());
      lblOnlineSupport.setForeground(QuestColors.RESERVE_BLUE.getColor());
      lblOnlineSupport.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
      // Opens the support page on click. Unlike the paragraph link, the hand cursor set below
      // shows whenever the pointer is over the label.
      lblOnlineSupport.addMouseListener(new MouseClickAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            QuestUrl.QUEST_SUPPORT_TOAD_EDGE.open();
         }
      });
      lblOnlineSupport.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));

      Composite contactUsComposite = new Composite(contactComposite, SWT.NONE);
      contactUsComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
      contactUsComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.RIGHT, SWT.FILL).create());
      contactUsComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

      Label prodQuestionsLabel = new Label(contactUsComposite, SWT.NONE);
      prodQuestionsLabel.setText("Product Questions and Sales:");
      prodQuestionsLabel.setFont(Fonts.DIALOG_LABEL.getFont());
      prodQuestionsLabel.setForeground(QuestColors.DOVE_GRAY.getColor());
      prodQuestionsLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

      Label lblContactUs2 = new Label(contactUsComposite, SWT.NONE);
      lblContactUs2.setText("Contact Us");
      lblContactUs2.setFont(Fonts.DIALOG_TEXT_MINOR.getFont());
      lblContactUs2.setForeground(QuestColors.RESERVE_BLUE.getColor());
      lblContactUs2.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
      // Opens the contact-us page on click, with the same fixed hand cursor set below.
      lblContactUs2.addMouseListener(new MouseClickAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            QuestUrl.QUEST_CONTACT_US.open();
         }
      });
      lblContactUs2.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));

   }
}
