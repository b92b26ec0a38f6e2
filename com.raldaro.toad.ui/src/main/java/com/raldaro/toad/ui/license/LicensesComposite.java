/*
 * Builds the shared license panel. From top to bottom it holds a header label, a table of
 * entitlements, a product/version/license-number detail area, a button row filled by the subclass,
 * and a link to the license agreement. The constructor calls the overridable hooks updateTitle,
 * addSelectionListener, addViewerFilter, refreshLicenses and createButtons partway through layout,
 * so subclasses customize the panel by overriding them. The table input is loaded asynchronously
 * from EntitlementService. Selecting a row copies that entitlement's details into the three detail
 * labels.
 */
package com.raldaro.toad.ui.license;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.ui.dialog.entitlement.EntitlementAdapterTable;
import com.raldaro.toad.ui.dialog.entitlement.EntitlementImageLabelAdapter;
import com.raldaro.toad.ui.dialog.entitlement.LicenseLabelAdapterFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestLink;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.functions.Action;

import java.util.Collections;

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

/**
 * Provides a composite listing the licenses for the currently supported products.
 */
public abstract class LicensesComposite extends Composite {
    /**
     * Header label whose text is written by updateTitle, both during construction and again each
     * time the refreshLicenses runnable executes.
     */
    protected final Label lblLicenses;
    /**
     * Detail labels that stay empty until the first non-empty table selection fills them through
     * LicenseSelectionChangedListener.
     */
    protected final Label lblVersion;
    protected final Label lblLicenseNumber;
    protected final Label lblProduct;
    /**
     * Table of entitlements that starts with an empty list and receives real input only when the
     * queued refreshLicenses runnable executes.
     */
    protected final EntitlementAdapterTable licensesViewer;

    /**
     * Sets up and lays out the Advance License View.
     */
    public LicensesComposite(Composite parent) {
        super(parent, SWT.NONE);

        setBackground(QuestColors.WHITE.getColor());
        
        // A single column stacks the children vertically, with 20-pixel side and top margins and
        // 10 pixels between rows. Using GridData as this composite's layout data assumes the
        // parent uses a GridLayout.
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.verticalSpacing = 10;
        gridLayout.marginWidth = 20;
        gridLayout.marginTop = 20;
        setLayout(gridLayout);
        setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true));

        // The header label must exist before updateTitle runs, because that method writes straight
        // to it.
        lblLicenses = new Label(this, SWT.NONE);
        lblLicenses.setFont(Fonts.DIALOG_HEADER.getFont());
        updateTitle();
        lblLicenses.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

        licensesViewer = new EntitlementAdapterTable(this, Collections.emptyList());
        GridData tableLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        // Keeps the table at least 100 pixels tall when the window is too small for it to grab
        // more space.
        tableLayoutData.minimumHeight = 100;
        licensesViewer.setLayoutData(tableLayoutData);

        // These hooks run inside the superclass constructor, so a subclass's own fields are not
        // yet assigned when its overrides execute. They can rely only on the widgets created
        // above.
        addSelectionListener();
        addViewerFilter();
        // Only queues the load, so the table stays empty until the UI thread processes the queued
        // runnable.
        refreshLicenses();

        LabelFactory.createHorizontalSeparator(this);
        
        // A two-column row with 20 pixels of horizontal and 5 of vertical spacing, handed to the
        // subclass's createButtons to populate.
        Composite buttonsComposite = new Composite(this, SWT.NONE);
        buttonsComposite.setBackground(QuestColors.WHITE.getColor());
        buttonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        buttonsComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).spacing(20, 5).create());
        createButtons(buttonsComposite);
        
        Composite infoComposite = new Composite(this, SWT.NONE);
        infoComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        GridLayout glInfoComposite = new GridLayout(2, false);
        glInfoComposite.horizontalSpacing = 20;
        infoComposite.setLayout(glInfoComposite);
        infoComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

        // Each caption/value pair fills one row of the two-column info grid, and the value label
        // grabs the extra width and is left-aligned.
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
        
        QuestLink.create(this, "Quest License Agreement", new LicenseAgreementAction());
    }

    /**
     * Adds the selection listener to the list of licences.
     */
    protected void addSelectionListener() {
        licensesViewer.addSelectionChangedListener(new LicenseSelectionChangedListener());
    }

    /**
     * Adds the viewer filter to the licences viewer.
     */
    protected abstract void addViewerFilter();

    /**
     * Adds the right button bar to the composite. 
     * 
     * @param buttonsComposite the composite containing the buttons
     */
    protected abstract void createButtons(Composite buttonsComposite);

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
    protected void refreshLicenses() {
        // The work is posted with asyncExec instead of running inline, so the caller returns at
        // once. When the CheckedWidgetRunnable bound to this composite runs, it resets the title
        // and replaces the table input with adapters built from EntitlementService's current
        // entitlements.
        E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable<LicensesComposite>(this, w -> {
            updateTitle();
            licensesViewer
            .setInput(LicenseLabelAdapterFactory.createLicenseInfoList(EntitlementService.getInstance().getEntitlements()));
        }));
    }
    
    private final class LicenseAgreementAction implements Action {
        
        @Override
        public void execute() {
            QuestUrl.QUEST_LICENSES.open();
        }
    }
    
    protected class LicenseSelectionChangedListener implements ISelectionChangedListener {
        
        @Override
        public void selectionChanged(final SelectionChangedEvent event) {
            // The first selected element is cast to EntitlementImageLabelAdapter, so the table
            // must contain only such adapters. An empty selection gives null, and the labels then
            // keep their previous text.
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
