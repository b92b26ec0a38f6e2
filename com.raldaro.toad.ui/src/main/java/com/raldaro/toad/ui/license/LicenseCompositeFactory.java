package com.raldaro.toad.ui.license;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides a factory for creating {@code LicensesComposite}s.
 */
public class LicenseCompositeFactory {
    /**
     * Creates a {@code LicensesComposite} instance suitable for showing when users are using 
     * the application in online mode.
     *
     * @param parent the parent containing the {@code LicensesComposite}
     * @param e4Context the e4 context
     * @return the newly created {@code LicensesComposite}
     */
    public static LicensesComposite createOnlineLicensesComposite(Composite parent, IEclipseContext e4Context) {
        // The e4 context is passed through so the composite can reach services for its buttons and
        // refresh actions.
        return new OnlineLicensesComposite(parent, e4Context);
    }

    /**
     * Creates a {@code LicensesComposite} instance suitable for showing when users are using 
     * the application in offline mode. It is assumed that users have a valid offline license
     * by the time this composite is shown.
     *
     * @param parent the parent containing the {@code LicensesComposite}
     * @param e4Context the e4 context
     * @return the newly created {@code LicensesComposite}
     */
    public static LicensesComposite createOfflineLicensesComposite(Composite parent, IEclipseContext e4Context) {
        return new OfflineLicensesComposite(parent, e4Context);
    }

    /**
     * Creates a composite suitable for showing when users are using 
     * the application in offline mode but don't have a valid offline license.
     *
     * @param parent the shell containing the composite
     * @return the newly created composite
     */
    public static Composite createOfflineLicensesNotValidComposite(Shell parent) {
        // Unlike the other factory methods this takes a Shell, because the composite's Close
        // button closes that shell.
        return new OfflineLicensesNotValidComposite(parent);
    }

    /**
     * Creates a {@code LicensesComposite} instance suitable for showing licenes information.
     *
     * @param hasValidOfflineLicense {@code true} indicates the application is in offline mode and the user
     * has a valid offline license.
     * @param parent the parent containing the {@code LicensesComposite}
     * @param e4Context the e4 context
     * @return the newly created {@code LicensesComposite}
     */
    public static LicensesComposite create(boolean hasValidOfflineLicense, Composite parent, IEclipseContext e4Context) {
        // Any case other than a valid offline license gets the online composite, so an offline
        // user without a valid license must be routed to createOfflineLicensesNotValidComposite
        // before calling this.
        return hasValidOfflineLicense
                ? createOfflineLicensesComposite(parent, e4Context)
                : createOnlineLicensesComposite(parent, e4Context);
    }
}
