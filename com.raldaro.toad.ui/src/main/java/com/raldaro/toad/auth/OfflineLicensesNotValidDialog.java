/*
 * Shows a license-problem dialog and, when the user picks the continuing choice, opens a modal
 * window holding the offline-licenses-not-valid composite. The method then runs its own SWT event
 * loop until that window is disposed. Every path returns EXIT, so the result carries no choice
 * back to the caller.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.ui.dialog.entitlement.downgrade.LicenseProblemDialog;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.OfflineLicensesExpiredConfig;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.license.LicenseCompositeFactory;
import com.raldaro.toad.ui.util.ShellUtils;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OfflineLicensesNotValidDialog implements ISignInUI {

  private Shell shell;

  @Override
  public SignInResultState open() {
    Display display = Display.getDefault();
    shell = createShell(display);

    LicenseProblemDialog licenseProblemDialog = new LicenseProblemDialog(shell, new OfflineLicensesExpiredConfig());
    // Any return code other than 11 closes the empty shell at once and skips the composite.
    if (licenseProblemDialog.open() != 11) {
      shell.close();
      return SignInResultState.EXIT;
    }

    Composite offlineLicensesNotValidComposite = LicenseCompositeFactory
        .createOfflineLicensesNotValidComposite(shell);
    offlineLicensesNotValidComposite
        .setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());

    shell.open();
    shell.pack();
    ShellUtils.center(display, shell);

    runEventLoop(display, shell);
    return SignInResultState.EXIT;
  }

  private Shell createShell(Display display) {
    Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.MIN | SWT.CLOSE | SWT.TITLE);
    shell.setText("Toad Edge");
    shell.setImage(ImageAdapter.TOAD.getImage());
    GridLayoutFactory.fillDefaults().spacing(0, 0).numColumns(1).generateLayout(shell);
    shell.setMinimumSize(1024, 768);
    
    return shell;
  }

  /**
   * Blocks the calling display thread, dispatching events and sleeping when the queue is empty,
   * until loopShell is disposed.
   */
  private void runEventLoop(Display display, Shell loopShell) {
    // Main event loop
    while (!loopShell.isDisposed()) {
      if (!display.readAndDispatch()) { // Wait for message
        // on main event queue
        display.sleep();
      }
    }
  }

}
