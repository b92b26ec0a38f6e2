/*
 * Builds the wizard's only input page: a label and a text field that starts with the processor's
 * old name. Each edit is passed straight to the shared TokenRenameProcessor. The page is complete
 * only when the trimmed value is not empty, differs from the old name and contains no space.
 */
package com.raldaro.toad.ui.refactoring.editor;

import com.raldaro.toad.qp5.IToken;

import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

final class NewTokenValueWizardPage extends UserInputWizardPage
{
   private Text                       fNameField;
   private final TokenRenameProcessor processor;
   private final IToken               tk;
   private final String               tokenType;

   NewTokenValueWizardPage(TokenRenameProcessor processor, IToken tk, String tokenType)
   {
      super("");
      this.processor = processor;
      this.tk = tk;
      this.tokenType = tokenType;
   }

   @Override
   public void createControl(Composite parent)
   {
      // The title and message are filled from the token type. For example, type "Variable" and
      // token text ":x" give "Set new value for variable :x".
      setTitle(NLS.bind("Refactor {0}", tokenType));
      setMessage(NLS.bind("Set new value for {0} {1}", tokenType.toLowerCase(), tk.getText()));

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(2, false));
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      composite.setFont(parent.getFont());

      Label label = new Label(composite, SWT.NONE);
      label.setText(NLS.bind("New {0} Value", tokenType));
      label.setLayoutData(new GridData());

      fNameField = new Text(composite, SWT.BORDER);
      fNameField.setText(processor.getOldName());
      fNameField.setFont(composite.getFont());
      fNameField.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
      // A non-empty trimmed value is stored in the processor before completeness is checked, so
      // "foo bar" is stored even though the page stays incomplete. An empty value leaves the
      // processor's name unchanged.
      fNameField.addModifyListener(e -> 			{
			String newName = fNameField.getText().trim();
			if (newName.length() > 0)
         {
            processor.setNewName(newName);
				setPageComplete(!newName.equals(processor.getOldName()) && !newName.contains(" "));
         }
			else
         {
				setPageComplete(false);
         }
		});
      fNameField.selectAll();

      // The field still holds the old name, so Finish stays disabled until a different value is
      // typed.
      setPageComplete(false);
      setControl(composite);
   }
}
