/*
 * Builds a dialog with an optional instruction box and one label and text-field row per question,
 * masking each field whose displayChars flag is false. The entered text is copied into the answers
 * list only when OK is pressed, in the same order as the questions, so a cancel adds nothing.
 * questions and displayChars are read by the same index, so displayChars needs at least as many
 * entries as questions.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.ui.dialogs.TDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for displaying text fields from User.
 *
 */
public class InteractionDialog extends TDialog {
    private final String[] questions;
    private final boolean[] displayChars;
    private final String instruction;

    /**
     * Holds the Text widgets in question order. createDialogArea fills the list and storeValues
     * reads it.
     */
    private final List<Text> answerWidgets = new ArrayList<>();
    /**
     * Answers are copied out of the widgets on OK, so they stay readable after the dialog closes
     * and its widgets are disposed.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Creates interface for keyboard interaction auth, according to received parameters.
     *
     * @param parentShell    Parent shell.
     * @param instruction    Instruction text.
     * @param questions      Header of questions.
     * @param displayChars   Displayed characters - array with same size of questions.
     */
    public InteractionDialog(Shell parentShell, String instruction, String[] questions, boolean[] displayChars) {
        super(parentShell);
        this.questions = questions;
        this.displayChars = displayChars;
        this.instruction = instruction;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);

        // The instruction group is created only for non-null, non-empty text. An empty
        // instruction, as the password and passphrase prompts pass, leaves just the question rows.
        if (instruction != null && instruction.length() > 0) {
            Group instruction_cmp = new Group(container, SWT.NONE);
            instruction_cmp.setLayout(new GridLayout(1, false));
            instruction_cmp.setLayoutData(new GridData(GridData.FILL_BOTH));
            instruction_cmp.setText("Instruction:");

            StyledText inst_tx = new StyledText(instruction_cmp, SWT.MULTI | SWT.READ_ONLY);
            inst_tx.setText(instruction);
            inst_tx.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
            // A disabled, read-only styled text with the widget background reads like a label
            // while still showing multiple lines.
            inst_tx.setEnabled(false);
            inst_tx.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }

        // user text fields
        Composite questions_cmp = new Composite(container, SWT.NONE);
        questions_cmp.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two equal-width columns put the label on the left and the answer field on the right, so
        // each question takes one row.
        GridLayout questions_gl = new GridLayout(2, true);
        questions_gl.marginWidth = 0;
        questions_cmp.setLayout(questions_gl);

        for (int i = 0; i < questions.length; i++) {
            Label lbl = new Label(questions_cmp, SWT.NONE);
            lbl.setText(questions[i]);

            Text tx_answer = new Text(questions_cmp, SWT.BORDER);
            // hide typed characters
            if (!displayChars[i])
                tx_answer.setEchoChar('*');

            tx_answer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            answerWidgets.add(tx_answer);
        }

        return container;
    }

    @Override
    protected void okPressed() {
        // The values must be read before super.okPressed closes the dialog, because the Text
        // widgets are disposed afterwards.
        storeValues();
        super.okPressed();
    }

    private void storeValues() {
        for (Text txt : answerWidgets) {
            answers.add(txt.getText());
        }
    }

    /**
     * Returns answers from users. Works after super.open() call.
     *
     * @return List of answers which user inserted.
     */
    public List<String> getAnswers() {
        return answers;
    }

    @Override
    public String getWindowTitle() {
        return "SSH Dialog";
    }
}
