/*
 * Shows a system-modal dialog reporting that a license changed, is expiring or has expired, and
 * lists per-platform licenses by comparing a new entitlement package with the previous one. The
 * static show method opens it over the active shell. createContents replaces the standard JFace
 * layout with a white container holding three stacked sections: the text and license table, a
 * right-aligned row with one custom Close button, and a two-column footer composite. The standard
 * button-bar hooks are overridden to build nothing, so the custom button is the only one.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.core.license.EntitlementPackage;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EntitlementPackageDialog extends TDialog {

    /**
     * Display.getCurrent() is null off the UI thread, so this must be called on the SWT UI thread.
     */
    public static void show(EntitlementPackage oldPkg, EntitlementPackage newPkg) {
        new EntitlementPackageDialog(Display.getCurrent().getActiveShell(), oldPkg, newPkg).open();
    }
    
    private final EntitlementPackage newPackage;
    private final EntitlementPackage oldPackage;

    EntitlementPackageDialog(Shell parentShell, EntitlementPackage oldPackage, EntitlementPackage newPackage) {
        super(parentShell);
        // SYSTEM_MODAL blocks input to other windows until the dialog closes; CLOSE adds the
        // title-bar close box.
        setShellStyle(SWT.CLOSE | SWT.BORDER | SWT.SYSTEM_MODAL | SWT.TITLE);
        this.newPackage = newPackage;
        this.oldPackage = oldPackage;
    }
    
    /**
     * The button calls close() directly, so the click does not go through buttonPressed.
     */
    private void createDialogButtons(Composite parent) {
        createDialogButton(parent, "Close", this::close);
    }
    

    
    /**
     * The 700-pixel width hint on the wrapped header sets the dialog's preferred width. The
     * packages are passed new first, then old, matching createLicenseInfoList(licensePackage,
     * oldPackage).
     */
    private void createDialogContents(Composite parent) {
        createFillLabel(parent, "License Status Changed", 700).setFont(Fonts.DIALOG_HEADER.getFont());
        Label lbl = LabelFactory.createLabel(parent, "One of your licenses has changed, is expiring soon, or has expired.");
        lbl.setBackground(QuestColors.WHITE.getColor());
        
      
        LabelFactory.createHorizontalSeparator(parent);
        
        lbl = createLabel(parent, "Active Licenses");
       
        // pack() sizes the table to its preferred size before the shell is laid out.
        new EntitlementAdapterTable(parent, LicenseLabelAdapterFactory.createLicenseInfoList(newPackage, oldPackage)).pack();
    }

    @Override
    public String getWindowTitle() {
        return "License Status Changed";
    }
    
    @Override
    protected final Control createButtonBar(Composite parent) {
        return parent;
    }
    
    @Override
    protected final void createButtonsForButtonBar(Composite parent) {
    }

    @Override
    protected final Control createContents(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setBackground(QuestColors.WHITE.getColor());
        GridLayoutFactory.fillDefaults()
                         .applyTo(container);
        GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(container);
        
        Composite content = new Composite(container, SWT.NONE);
        content.setBackground(QuestColors.WHITE.getColor());
        // INHERIT_FORCE makes every child draw on the white background, including widgets that
        // would otherwise keep their own.
        content.setBackgroundMode(SWT.INHERIT_FORCE);
        GridLayoutFactory.fillDefaults().spacing(5, 5).extendedMargins(10, 10, 20, 10).applyTo(content);         
        // minSize(-1, 200) keeps the content area at least 200 pixels tall with no minimum width.
        GridDataFactory.fillDefaults().grab(true, true).minSize(-1, 200).align(SWT.FILL, SWT.FILL).applyTo(content); 
        createDialogContents(content); 
        
        Composite buttonsComposite = new Composite(container, SWT.NONE);
        buttonsComposite.setBackground(QuestColors.WHITE.getColor());
        GridLayoutFactory.fillDefaults().margins(10, 5).applyTo(buttonsComposite);         
        // END alignment pushes the button row to the right edge without stretching it.
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.END, SWT.CENTER).applyTo(buttonsComposite);
  
        createDialogButtons(buttonsComposite);
        
        Composite footer = new Composite(container, SWT.NONE);
        footer.setBackground(QuestColors.WHITE.getColor());
        // Two columns are set on the footer even though nothing is added to it here.
        GridLayoutFactory.fillDefaults().margins(10, 5).numColumns(2).applyTo(footer);         
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(footer);
        return container;
    }
    

    /**
     * Builds a QuestButton that runs the given action on click and fills its grid cell with 20x5
     * inner margins. A listener on the shell redraws the button whenever the shell moves or
     * resizes, so it is repainted after every such change. getShell() must already exist, which
     * holds while createContents runs. Each call adds one more shell listener.
     */
    protected QuestButton createDialogButton(Composite parent, String text, Action mouseClickRunnable) {
        final QuestButton btn = new QuestButton(parent, text, mouseClickRunnable);
        btn.setLayoutData(GridDataFactory.fillDefaults()
                                         .grab(true, true)
                                         .align(SWT.FILL, SWT.FILL)
                                         .create());
        btn.setLayout(GridLayoutFactory.fillDefaults()
                                         .margins(20, 5)
                                         .create());
        getShell().addControlListener(new ControlListener() {
            
            @Override
            public void controlResized(ControlEvent e) {
                btn.redraw();                
            }
            
            @Override
            public void controlMoved(ControlEvent e) {
                btn.redraw();
            }
        });
        return btn;
    }
    
    /**
     * The width hint (widthInt, with -1 meaning default height) gives the wrapped label a width to
     * wrap against. Without it, the label would lay out as one long line.
     */
    protected Label createFillLabel(Composite parent, String text, int widthInt) {
        Label lbl = LabelFactory.createWrappedLabel(parent, text);
        lbl.setFont(Fonts.DIALOG_TEXT.getFont());
        lbl.setBackground(QuestColors.WHITE.getColor());
        GridDataFactory.fillDefaults().grab(true, false).hint(widthInt, -1).applyTo(lbl);
        return lbl;
    }
    
    protected Label createLabel(Composite parent, String text) {
        Label lbl = LabelFactory.createLabel(parent, text);
        lbl.setFont(Fonts.DIALOG_TEXT.getFont());
        lbl.setBackground(QuestColors.WHITE.getColor());
        return lbl;
    }
    
    @Override
    public Image getWindowImage() {
       return ImageAdapter.TOAD.getImage();
    }

}
