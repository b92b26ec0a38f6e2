/*
 * Sign-in dialog variant opened when a commercial feature is requested. show() parents it to the
 * active shell of the current display and blocks until it closes; because it reads
 * Display.getCurrent(), it must run on the UI thread. Instead of Sign In, the buttons are Buy Now
 * and, when the entitlement service is online, Enter a License. The body text names the feature
 * context's platform unless that platform is COMMON.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.ui.util.fonts.Fonts;

import java.text.MessageFormat;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AdvancedFeatureActivationDialog extends AbstractSignInDialog {

    /**
     * Supplies the platform for the header and for BuyNowAction.
     */
    private final IFeatureContext context;
    /**
     * Passed through to EnterLicenseAction for the online registration job.
     */
    private final IEclipseContext e4Context;

    public static synchronized void show(IFeatureContext context, IEclipseContext e4Context) {
        new AdvancedFeatureActivationDialog(Display.getCurrent().getActiveShell(), context, e4Context)
                .open();
    }

    private AdvancedFeatureActivationDialog(Shell parentShell, final IFeatureContext context,
                                            final IEclipseContext e4Context) {
        super(parentShell);

        this.context = context;
        this.e4Context = e4Context;
    }

    @Override
    protected void createDialogButtons(Composite parent) {
        // This override does not call super, so the inherited Sign In button is not created; the
        // dialog keeps its preset CANCEL result unless something else changes it.
        createDialogButton(parent, "Buy Now", new BuyNowAction(context));

        // When offline, only Buy Now is offered.
        if (!EntitlementService.getInstance().isOffline()) {
            createDialogButton(parent, "Enter a License", new EnterLicenseAction(e4Context));
        }
    }

    @Override
    protected void createDialogContents(final Composite parent) {
        // COMMON means no single platform, so the header leaves the name out. Otherwise, a
        // platform named X gives "…features of Toad Edge for X."
        if (context.getPlatform() == EntitlementPlatform.COMMON) {
            createFillLabel(parent, "Access all of the advanced features of Toad Edge.")
                    .setFont(Fonts.DIALOG_HEADER.getFont());
        } else {
            createFillLabel(parent, MessageFormat.format(
                    "Access all of the advanced features of Toad Edge for {0}.",
                    context.getPlatform().getName())).setFont(Fonts.DIALOG_HEADER.getFont());
        }
        createFillLabel(parent, "By purchasing the commercial license, you will gain unlimited access "
                + "to powerful tools such as\n"
                + "\n"
                + "  - Schema Comparison\n"
                + "  - File System Synchronization\n"
                + "  - Continuous Integration\n"
                + "  - Continuous Delivery\n"
                + "\n"
                + "Upgrade today to take your productivity and workflow to the next level.");
    }

    @Override
    public String getWindowTitle() {
        return NLS.bind("Commercial Feature Activation", context.getFeature().name());
    }

}
