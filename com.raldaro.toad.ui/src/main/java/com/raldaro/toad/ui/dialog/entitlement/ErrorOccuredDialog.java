/*
 * Shows an application-modal error dialog with a warning icon next to a message and a single Close
 * button. createDialogArea nests a two-column grid inside a one-column composite: the icon sits in
 * the first column and the message in the second. The message goes into an SWT Link, so any <a>
 * markup in it is drawn as link text.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class ErrorOccuredDialog extends TDialog {
  
  private final String message;
  
  public ErrorOccuredDialog(Shell shell, String message) {
    super(shell);
    // Without SWT.CLOSE the title bar has no close box, so the Close button is the way to dismiss
    // the dialog.
    setShellStyle(SWT.TITLE | SWT.APPLICATION_MODAL);
    this.message = message;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // The Close button uses OK_ID, so a press follows the standard OK handling path.
    createButton(parent, IDialogConstants.OK_ID, "Close", false);
  }
  
  @Override
  public String getWindowTitle() {
    return "Error occurred";
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(GridLayoutFactory.createFrom(new GridLayout(1, true)).margins(10, 10).spacing(10, 10).create());
    createTextComposite(composite);
    return composite;
  }

  private Control createTextComposite(Composite parent) {
    Composite textComposite = new Composite(parent, SWT.NONE);
    textComposite.setLayout(GridLayoutFactory.createFrom(new GridLayout(2, false)).margins(10, 10).spacing(10, 10).create());
    Label imageLabel = new Label(textComposite, SWT.NONE);
    // The 5-pixel top indent lines the icon up with the first line of text, and BEGINNING
    // alignment keeps it from stretching.
    imageLabel.setLayoutData(GridDataFactory.fillDefaults().indent(0, 5).align(SWT.BEGINNING, SWT.BEGINNING).grab(false, false).create());
    imageLabel.setImage(ImageAdapter.WARNING.getImage());
    createMessageTextArea(textComposite);
    return textComposite;
  }

  private Composite createMessageTextArea(Composite textComposite) {
    Composite innerContainer = new Composite(textComposite, SWT.NONE);
    innerContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    innerContainer.setLayout(GridLayoutFactory.createFrom(new GridLayout(1, true)).margins(0, 0).create());
    Link link = new Link(innerContainer, SWT.NONE);
    link.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true));
    // SWT's Link.setText rejects null, so message must be non-null.
    link.setText(message);
    return innerContainer;
  }
}
