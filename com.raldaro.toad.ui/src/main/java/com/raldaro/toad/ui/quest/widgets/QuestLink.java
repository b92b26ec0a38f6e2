/*
 * Creates a Label styled as a hyperlink: blue text in the dialog font, a hand cursor, a
 * transparent background and an optional action run on mouse release. The static factory is the
 * only entry point. On macOS the label also turns system gray when disabled and blue again when
 * enabled.
 */
package com.raldaro.toad.ui.quest.widgets;

import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class QuestLink {

    /**
     * Private so the class serves only through its static factory.
     */
    private QuestLink() {
    }

    public static Label create(Composite parent, String text, Action mouseClickRunnable) {
        Label link = new Label(parent, SWT.NONE) {

            // SWT rejects subclasses of Label outside its own packages unless checkSubclass is
            // overridden.
            @Override
            protected void checkSubclass() {
                // OK
            }

            @Override
            public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
                // Only on macOS is the color swapped here; other platforms keep the blue
                // foreground after setEnabled.
                if (Util.isMac()) {
                    setForeground(enabled ? QuestColors.RESERVE_BLUE.getColor()
                            : getDisplay().getSystemColor(SWT.COLOR_GRAY));
                }
            }
        };
        link.setForeground(QuestColors.RESERVE_BLUE.getColor());
        link.setText(text);
        // With a null action the label still shows the hand cursor but does nothing when clicked.
        if (mouseClickRunnable != null) {
            link.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseUp(MouseEvent e) {
                    mouseClickRunnable.execute();
                }
            });
        }
        link.setFont(Fonts.DIALOG_TEXT.getFont());
        link.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));
        link.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        return link;
    }

}
