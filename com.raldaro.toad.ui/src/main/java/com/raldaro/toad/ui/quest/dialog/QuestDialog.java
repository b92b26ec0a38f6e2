/*
 * Builds a white dialog for quest screens with no standard button bar. createContents stacks three
 * composites in one grid column: the content area, a button strip and a two-column footer. It
 * hands each one to a subclass hook in that order. Subclasses must implement createDialogContents
 * and may override createDialogButtons and createFooter. The JFace button-bar methods are final
 * and do nothing, so no standard OK/Cancel row appears. Helpers create wrapped text labels and
 * full-width QuestButtons that repaint when the shell moves or resizes.
 */
package com.raldaro.toad.ui.quest.dialog;

import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestButton;
import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class QuestDialog extends TDialog {

    public QuestDialog(Shell parentShell) {
        super(parentShell);
    }

    // No need to override
    @Override
    protected final Control createButtonBar(Composite parent) {
        // Returning the parent instead of a new composite means no separate bar is built, so
        // buttons come only from createDialogButtons.
        return parent;
    }

    @Override
    protected final void createButtonsForButtonBar(Composite parent) {
        // Do nothing
    }

    @Override
    protected final Control createContents(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setBackground(QuestColors.WHITE.getColor());
        GridLayoutFactory.fillDefaults().applyTo(container); 
        GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(container);
        
        Composite content = new Composite(container, SWT.NONE);
        content.setBackground(QuestColors.WHITE.getColor());
        // INHERIT_FORCE makes every child a subclass adds take the white background, even controls
        // that would otherwise paint their own.
        content.setBackgroundMode(SWT.INHERIT_FORCE);
        // Margins are left 10, right 10, top 20 and bottom 10, with 5 pixels between children.
        GridLayoutFactory.fillDefaults().spacing(5, 5).extendedMargins(10, 10, 20, 10).applyTo(content); 
        // Keeps at least 200 pixels of height for the content area; the width has no minimum.
        GridDataFactory.fillDefaults().grab(true, true).minSize(SWT.DEFAULT, 200).align(SWT.FILL, SWT.FILL).applyTo(content);

        // Runs before the button and footer composites exist, so subclass code here cannot reach
        // them.
        createDialogContents(content);
        
        Composite buttonsComposite = new Composite(container, SWT.NONE);
        buttonsComposite.setBackground(QuestColors.WHITE.getColor());
        GridLayoutFactory.fillDefaults().margins(10, 5).applyTo(buttonsComposite); 
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(buttonsComposite);

        createDialogButtons(buttonsComposite);

        Composite footer = new Composite(container, SWT.NONE);
        footer.setBackground(QuestColors.WHITE.getColor());
        // The footer lays out two columns, so its children fill row by row, two per row.
        GridLayoutFactory.fillDefaults().margins(10, 5).numColumns(2).applyTo(footer); 
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(footer);

        createFooter(footer);
        
        
        return container;
    }
    
    @Override
    protected final Control createDialogArea(Composite parent) {
        return super.createDialogArea(parent);
    }

    abstract protected void createDialogContents(Composite parent);

    protected void createDialogButtons(Composite parent) {
        return;
    }

    protected void createFooter(Composite parent) {
        return;
    }

    protected Label createFillLabel(Composite parent, String text) {
        // Defaults to a 500-pixel width hint, so long text wraps at about that width.
        return createFillLabel(parent, text, 500);
    }
    
    protected Label createFillLabel(Composite parent, String text, int widthInt) {
        Label lbl = LabelFactory.createWrappedLabel(parent, text);
        lbl.setFont(Fonts.DIALOG_TEXT.getFont());
        lbl.setBackground(QuestColors.WHITE.getColor());
        // The width hint is what makes the wrapped label break lines; without it the preferred
        // width would be the whole text on one line.
        GridDataFactory.fillDefaults().grab(true, false).hint(widthInt, SWT.DEFAULT).applyTo(lbl);
        return lbl;
    }    

    protected QuestButton createDialogButton(Composite parent, String text, Action mouseClickRunnable) {
        QuestButton btn = new QuestButton(parent, text, mouseClickRunnable);
        // Replaces the centered, non-grabbing layout data that QuestButton sets on itself, so the
        // button stretches over its whole cell; margins 10,15 replace its default 20,5.
        btn.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());
        btn.setLayout(GridLayoutFactory.fillDefaults().margins(10, 15).create());
        btn.setFont(Fonts.BUTTON_MAJOR.getFont());
        // QuestButton is painted by hand, so it is redrawn on every shell move or resize to keep
        // its outline and text in place; one listener is added per button created.
        getShell().addControlListener(new ControlListener() {

            @Override
            public void controlMoved(ControlEvent e) {
                btn.redraw();
            }
            
            @Override
            public void controlResized(ControlEvent e) {
                btn.redraw();
                
            }
        });
        return btn;
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.TOAD.getImage();
    }
}
