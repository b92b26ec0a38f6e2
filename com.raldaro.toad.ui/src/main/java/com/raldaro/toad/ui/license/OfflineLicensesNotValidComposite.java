/*
 * Standalone license panel placed directly on a shell. It reuses the layout of LicensesComposite
 * but has no subclass hooks: a header, the entitlement table, product/version/license-number
 * details, and a button row with a single Close button that closes the given shell. Here the info
 * grid sits above the buttons, and the table is filled synchronously at the end of the constructor
 * rather than through asyncExec. No viewer filter is applied, so all entitlements from
 * EntitlementService are listed, and selecting a row copies its details into the detail labels.
 */
package com.raldaro.toad.ui.license;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.ui.dialog.entitlement.EntitlementAdapterTable;
import com.raldaro.toad.ui.dialog.entitlement.EntitlementImageLabelAdapter;
import com.raldaro.toad.ui.dialog.entitlement.LicenseLabelAdapterFactory;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestButton;
import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import java.util.Collections;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides a composite shown to end-users if the application is running in offline mode but they don't have a valid
 * offline license.
 */
public class OfflineLicensesNotValidComposite extends Composite {
    /**
     * Header label that stays blank until updateUI calls updateTitle as the last step of
     * construction.
     */
    protected final Label lblLicenses;
    /**
     * Detail labels that remain empty until a row is selected in the table.
     */
    protected final Label lblVersion;
    protected final Label lblLicenseNumber;
    protected final Label lblProduct;
    /**
     * Table created with an empty list; its real input is supplied by updateUI.
     */
    protected final EntitlementAdapterTable licensesViewer;
    /**
     * The shell given to the constructor, kept so the Close button closes the whole window rather
     * than just this composite.
     */
    private final Shell shell;

    /**
     * Sets up and lays out the Advance License View.
     */
    public OfflineLicensesNotValidComposite(Shell parent) {
        super(parent, SWT.NONE);

        shell = parent;
        
        setBackground(QuestColors.WHITE.getColor());
        
        // Same numbers as the shared license panel: one column, 20-pixel side and top margins, and
        // 10 pixels of vertical spacing. Using GridData as layout data assumes the shell itself
        // uses a GridLayout.
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.verticalSpacing = 10;
        gridLayout.marginWidth = 20;
        gridLayout.marginTop = 20;
        setLayout(gridLayout);
        setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true));

        lblLicenses = new Label(this, SWT.NONE);
        lblLicenses.setFont(Fonts.DIALOG_HEADER.getFont());
        lblLicenses.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

        licensesViewer = new EntitlementAdapterTable(this, Collections.emptyList());
        GridData tableLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        // Keeps the table at least 100 pixels tall even when the shell is small.
        tableLayoutData.minimumHeight = 100;
        licensesViewer.setLayoutData(tableLayoutData);

        LabelFactory.createHorizontalSeparator(this);
        
        Composite infoComposite = new Composite(this, SWT.NONE);
        infoComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        GridLayout glInfoComposite = new GridLayout(2, false);
        glInfoComposite.horizontalSpacing = 20;
        infoComposite.setLayout(glInfoComposite);
        infoComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

        LabelFactory.createLabel(infoComposite, "Product:").setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        lblProduct = new Label(infoComposite, SWT.NONE);
        lblProduct.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
        lblProduct.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

        LabelFactory.createLabel(infoComposite, "Version:").setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        lblVersion = new Label(infoComposite, SWT.NONE);
        lblVersion.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
        lblVersion.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        
        LabelFactory.createLabel(infoComposite, "License Number:").setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        lblLicenseNumber = new Label(infoComposite, SWT.NONE);
        lblLicenseNumber.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
        lblLicenseNumber.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        
        LabelFactory.createHorizontalSeparator(this);
        
        Composite buttonsComposite = new Composite(this, SWT.NONE);
        buttonsComposite.setBackground(QuestColors.WHITE.getColor());
        buttonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        // Two-column grid with 5-pixel spacing, of which createButtons fills only one column with
        // the right-aligned button group.
        buttonsComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).spacing(5, 5).create());
        createButtons(buttonsComposite);

        // The listener and the input are set last, after every label field is assigned, so
        // selection handling never reaches an unassigned label.
        addSelectionListener();
        // Loads the entitlements on the constructing thread, so the table is already populated
        // when the constructor returns.
        updateUI();
    }

    /**
     * Adds the selection listener to the list of licences.
     */
    protected void addSelectionListener() {
        licensesViewer.addSelectionChangedListener(new LicenseSelectionChangedListener());
    }

    /**
     * Adds the right button bar to the composite. 
     * 
     * @param buttonsComposite the composite containing the buttons
     */
    protected void createButtons(Composite buttonsComposite) {
        Composite rightButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
        rightButtonsComposite.setBackground(QuestColors.WHITE.getColor());
        // Grabbing horizontal space and aligning to END pushes the Close button to the right edge
        // of the row.
        GridDataFactory.fillDefaults().grab(true, false).align(GridData.END, SWT.CENTER).applyTo(rightButtonsComposite);
        GridLayoutFactory.fillDefaults().numColumns(1).spacing(5, 5).applyTo(rightButtonsComposite);
        
        // Calls close on the stored shell, not on this composite, so the whole window is asked to
        // close.
        QuestButton closeButton = new QuestButton(rightButtonsComposite, "Close", () -> {
            shell.close();
        });
        closeButton.setFont(Fonts.BUTTON_STANDARD.getFont());
    }

    /**
     * Updates the title displayed by this composite.
     * <p>
     * This implementation sets the title text to "Licenses"
     * but subclasses may override this to show a different string.
     * </p>
     */
    protected void updateTitle() {
        lblLicenses.setText("Licenses");
    }

    /**
     * Refreshes the display of license details.
     */
    private void updateUI() {
        // Performs the same two steps as refreshLicenses in the shared panel, but directly instead
        // of through asyncExec.
        updateTitle();
        licensesViewer
            .setInput(LicenseLabelAdapterFactory.createLicenseInfoList(EntitlementService.getInstance().getEntitlements()));
    }
    
    protected class LicenseSelectionChangedListener implements ISelectionChangedListener {
        
        @Override
        public void selectionChanged(final SelectionChangedEvent event) {
            // The first selected element is cast to EntitlementImageLabelAdapter, so the table
            // must hold only such adapters. An empty selection yields null and leaves the previous
            // label text in place.
            EntitlementImageLabelAdapter selectedLicense = (EntitlementImageLabelAdapter)(((IStructuredSelection)event.getSelection()).getFirstElement());
            if (selectedLicense != null) {
                lblVersion.setText(selectedLicense.getVersion());
                lblLicenseNumber.setText(selectedLicense.getLicenseNumber());
                lblProduct.setText(selectedLicense.getProductName());
                
                // The previous settings might not have been physically displayed
                // (the font might be too big to fit into this space).
                // So we need to tell the widgets that they should be laid out 
                lblVersion.requestLayout();
                lblLicenseNumber.requestLayout();
                lblProduct.requestLayout();
            }
        }
    }
}
