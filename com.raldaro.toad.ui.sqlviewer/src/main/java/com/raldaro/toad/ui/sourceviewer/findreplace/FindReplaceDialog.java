/*
 * A modeless dialog that searches and replaces text in the IFindReplaceTarget it was last given
 * through updateTarget. Single searches go through FindAction, and replace-all runs its own loop
 * in replaceAll. The option flags and both histories are static, so the next dialog starts with
 * the last choices, and each checkbox writes its flag as soon as it changes. Widgets exist only
 * after createContents, so updateTarget checks the find field before touching the UI. A target
 * that implements IFindReplaceTargetExtension gets a session while it is the target, and its scope
 * is set from the Scope radios before every search or replace-all.
 */
package com.raldaro.toad.ui.sourceviewer.findreplace;

import java.text.MessageFormat;
import java.util.LinkedList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IFindReplaceTargetExtension;
import org.eclipse.jface.text.IFindReplaceTargetExtension3;
import org.eclipse.jface.text.Region;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The modeless find/replace dialog of the source viewers. It works on the target handed in by
 * {@link #updateTarget}; its find string history and options are shared with {@link FindAction}.
 */
public class FindReplaceDialog extends Dialog {

    /**
     * Caps both histories; addToHistory trims the oldest entries beyond 15.
     */
    private static final int HISTORY_SIZE = 15;
    /**
     * Most recent entry first; static and package-visible, so the lists outlive a dialog and
     * fillHistory loads them into the combos of each new one.
     */
    static final LinkedList<String> FIND_HISTORY = new LinkedList<>();
    static final LinkedList<String> REPLACE_HISTORY = new LinkedList<>();
    /**
     * Package-visible option flags, written by the checkbox listeners the moment they change and
     * read by every search; wrap search starts switched on.
     */
    static boolean caseSensitive;
    static boolean wrapSearch = true;
    static boolean wholeWord;
    static boolean regEx;
    /**
     * Private but still static, so a reopened dialog keeps the last incremental and direction
     * settings.
     */
    private static boolean incremental;
    private static boolean forward = true;

    private IFindReplaceTarget target;
    private boolean targetEditable;
    /**
     * Offset from which every incremental search restarts while the find string is typed; -1 means
     * there is no target, and findIncremental then does nothing. It is reset after a target
     * change, a toggle of the incremental checkbox and each Find.
     */
    private int incrementalBase = -1;

    private Combo findField;
    private Combo replaceField;
    private Button forwardButton;
    private Button selectedLinesButton;
    private Button caseButton;
    private Button wrapButton;
    private Button wholeWordButton;
    private Button incrementalButton;
    private Button regExButton;
    private Button findButton;
    private Button replaceFindButton;
    private Button replaceButton;
    private Button replaceAllButton;
    private Label statusLabel;

    public FindReplaceDialog(Shell parentShell) {
        super(parentShell);
        // MODELESS together with setBlockOnOpen(false) makes open() return at once, so the user
        // can keep editing while the dialog stays up.
        setShellStyle(SWT.DIALOG_TRIM | SWT.MODELESS | SWT.RESIZE);
        setBlockOnOpen(false);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(EditorMessages.FindReplace_title);
    }

    @Override
    protected Control createContents(Composite parent) {
        // Needed before convertHorizontalDLUsToPixels sizes the close button below.
        initializeDialogUnits(parent);
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayoutFactory.swtDefaults().applyTo(panel);

        Composite fields = new Composite(panel, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(fields);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(fields);
        new Label(fields, SWT.NONE).setText(EditorMessages.FindReplace_Find_label);
        findField = new Combo(fields, SWT.DROP_DOWN);
        GridDataFactory.fillDefaults().grab(true, false).hint(250, SWT.DEFAULT).applyTo(findField);
        // Each edit of the find text searches again from incrementalBase, but only with regex off;
        // updateButtonState also disables the incremental checkbox in regex mode.
        findField.addModifyListener(e -> {
            if (incremental && !regEx) {
                findIncremental();
            }
            updateButtonState();
        });
        new Label(fields, SWT.NONE).setText(EditorMessages.FindReplace_Replace_label);
        replaceField = new Combo(fields, SWT.DROP_DOWN);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(replaceField);

        Composite groups = new Composite(panel, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).applyTo(groups);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(groups);
        Group direction = group(groups, EditorMessages.FindReplace_Direction, 1);
        forwardButton = button(direction, SWT.RADIO, EditorMessages.FindReplace_ForwardRadioButton_label, forward);
        Button backwardButton = button(direction, SWT.RADIO, EditorMessages.FindReplace_BackwardRadioButton_label, !forward);
        // Both radios run the same body: reading the forward button after either event keeps the
        // flag right whether the event came from the radio being selected or the one being
        // deselected.
        backwardButton.addListener(SWT.Selection, e -> forward = forwardButton.getSelection());
        forwardButton.addListener(SWT.Selection, e -> forward = forwardButton.getSelection());
        Group scope = group(groups, EditorMessages.FindReplace_Scope, 1);
        Button globalButton = button(scope, SWT.RADIO, EditorMessages.FindReplace_GlobalRadioButton_label, true);
        selectedLinesButton = button(scope, SWT.RADIO, EditorMessages.FindReplace_SelectedRangeRadioButton_label, false);
        // SWT sends Selection to a radio both when it is selected and when it is deselected, so
        // this one listener covers both scope choices; the scope is also set again before each
        // search.
        globalButton.addListener(SWT.Selection, e -> updateScope());
        Group options = group(panel, EditorMessages.FindReplace_Options, 2);
        caseButton = button(options, SWT.CHECK, EditorMessages.FindReplace_CaseCheckBox_label, caseSensitive);
        wrapButton = button(options, SWT.CHECK, EditorMessages.FindReplace_WrapCheckBox_label, wrapSearch);
        wholeWordButton = button(options, SWT.CHECK, EditorMessages.FindReplace_WholeWordCheckBox_label, wholeWord);
        incrementalButton = button(options, SWT.CHECK, EditorMessages.FindReplace_IncrementalCheckBox_label, incremental);
        regExButton = button(options, SWT.CHECK, EditorMessages.FindReplace_RegExCheckbox_label, regEx);
        caseButton.addListener(SWT.Selection, e -> caseSensitive = caseButton.getSelection());
        wrapButton.addListener(SWT.Selection, e -> wrapSearch = wrapButton.getSelection());
        wholeWordButton.addListener(SWT.Selection, e -> wholeWord = wholeWordButton.getSelection());
        // Turning incremental on or off restarts it from the start of the target's current
        // selection.
        incrementalButton.addListener(SWT.Selection, e -> {
            incremental = incrementalButton.getSelection();
            initIncrementalBase();
        });
        // Regex mode changes whether whole word and incremental are available, so the button state
        // is recomputed.
        regExButton.addListener(SWT.Selection, e -> {
            regEx = regExButton.getSelection();
            updateButtonState();
        });

        Composite buttons = new Composite(panel, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).applyTo(buttons);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(buttons);
        findButton = button(buttons, SWT.PUSH, EditorMessages.FindReplace_FindNextButton_label, false);
        replaceFindButton = button(buttons, SWT.PUSH, EditorMessages.FindReplace_ReplaceFindButton_label, false);
        replaceButton = button(buttons, SWT.PUSH, EditorMessages.FindReplace_ReplaceSelectionButton_label, false);
        replaceAllButton = button(buttons, SWT.PUSH, EditorMessages.FindReplace_ReplaceAllButton_label, false);
        findButton.addListener(SWT.Selection, e -> performFind());
        // Find runs only when the replacement happened; a read-only target stops both steps.
        replaceFindButton.addListener(SWT.Selection, e -> {
            if (performReplace()) {
                performFind();
            }
        });
        replaceButton.addListener(SWT.Selection, e -> performReplace());
        replaceAllButton.addListener(SWT.Selection, e -> performReplaceAll());

        Composite bottom = new Composite(panel, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(bottom);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(bottom);
        statusLabel = new Label(bottom, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(statusLabel);
        Button closeButton = new Button(bottom, SWT.PUSH);
        closeButton.setText(EditorMessages.FindReplace_CloseButton_label);
        GridDataFactory.swtDefaults().align(SWT.END, SWT.CENTER)
                .hint(convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH), SWT.DEFAULT).applyTo(closeButton);
        closeButton.addListener(SWT.Selection, e -> close());

        // Enter anywhere in the dialog runs Find.
        parent.getShell().setDefaultButton(findButton);
        // Histories are filled first so that the find text restored from history counts when
        // updateButtonState decides whether Find is enabled.
        fillHistory();
        updateButtonState();
        return panel;
    }

    /**
     * Creates a titled group with the given column count that stretches horizontally in its parent
     * grid.
     */
    private static Group group(Composite parent, String text, int columns) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(text);
        GridLayoutFactory.swtDefaults().numColumns(columns).applyTo(group);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(group);
        return group;
    }

    /**
     * Creates a button of the given style that fills its cell horizontally and starts with the
     * given selection, which matters only for radios and checkboxes.
     */
    private static Button button(Composite parent, int style, String text, boolean selected) {
        Button button = new Button(parent, style);
        button.setText(text);
        button.setSelection(selected);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(button);
        return button;
    }

    /**
     * Points the dialog at another target (or none).
     * 
     * @param initializeFindString
     *            {@code true} to take the target's selected text (one line) as the find string
     */
    public void updateTarget(IFindReplaceTarget target, boolean isTargetEditable, boolean initializeFindString) {
        // Sessions change only when the target object itself changes: the old one's session ends
        // before the new one's begins. Passing the same target again only refreshes the editable
        // flag and the widgets.
        if (this.target != target) {
            if (this.target instanceof IFindReplaceTargetExtension) {
                ((IFindReplaceTargetExtension) this.target).endSession();
            }
            if (target instanceof IFindReplaceTargetExtension) {
                ((IFindReplaceTargetExtension) target).beginSession();
            }
        }
        this.target = target;
        this.targetEditable = isTargetEditable;
        // Before the dialog is built or after its widgets are disposed, only the target fields are
        // updated.
        if (okToUse(findField)) {
            if (initializeFindString && target != null) {
                String selection = target.getSelectionText();
                // The selection becomes the find string only if it is non-empty and holds no \n or
                // \r; a selection such as "a\nb" leaves the field as it was, although focus still
                // moves to it.
                if (selection != null && !selection.isEmpty() && selection.indexOf('\n') < 0 && selection.indexOf('\r') < 0) {
                    findField.setText(selection);
                }
                findField.setFocus();
            }
            // A new target always starts with global scope.
            selectedLinesButton.setSelection(false);
            initIncrementalBase();
            statusLabel.setText("");
            updateButtonState();
        }
    }

    @Override
    public boolean close() {
        // The scope is cleared before the session ends, so the target is not left restricted to
        // the selected lines after the dialog closes.
        if (target instanceof IFindReplaceTargetExtension) {
            ((IFindReplaceTargetExtension) target).setScope(null);
            ((IFindReplaceTargetExtension) target).endSession();
        }
        target = null;
        return super.close();
    }

    private static boolean okToUse(Control control) {
        return control != null && !control.isDisposed();
    }

    private void updateButtonState() {
        if (!okToUse(findButton)) {
            return;
        }
        // Find needs a target that can search and a non-empty find string; the replace buttons
        // also need the editable flag from the caller. Replace and Replace/Find further need
        // non-empty selected text in the target, which is what they overwrite. Whole word is
        // offered only without regex and for a find string that FindAction.isWord accepts.
        boolean canFind = target != null && target.canPerformFind() && !findField.getText().isEmpty();
        boolean canReplace = canFind && targetEditable;
        findButton.setEnabled(canFind);
        replaceAllButton.setEnabled(canReplace);
        String selection = target == null ? null : target.getSelectionText();
        boolean selected = selection != null && !selection.isEmpty();
        replaceFindButton.setEnabled(canReplace && selected);
        replaceButton.setEnabled(canReplace && selected);
        wholeWordButton.setEnabled(!regEx && FindAction.isWord(findField.getText()));
        incrementalButton.setEnabled(!regEx);
    }

    private void updateScope() {
        if (target instanceof IFindReplaceTargetExtension) {
            IFindReplaceTargetExtension extension = (IFindReplaceTargetExtension) target;
            // getLineSelection gives the selected lines as offset (x) and length (y), which become
            // the scope region; global scope sets null to clear it.
            if (selectedLinesButton.getSelection()) {
                Point lines = extension.getLineSelection();
                extension.setScope(new Region(lines.x, lines.y));
            } else {
                extension.setScope(null);
            }
        }
    }

    private void initIncrementalBase() {
        // x of the target's selection is its start offset.
        incrementalBase = target == null ? -1 : target.getSelection().x;
    }

    private void findIncremental() {
        String findString = findField.getText();
        // With no target, no base or an empty find string, nothing is searched and the status text
        // stays unchanged.
        if (target == null || incrementalBase < 0 || findString.isEmpty()) {
            return;
        }
        updateScope();
        // Searches from the fixed base without regex, so typing "se" after "s" still looks from
        // the same place. On a miss with wrap on, it retries from offset 0 going forward or from
        // -1 going backward; the target in FindReplaceTest takes -1 as the end of the document.
        int index = FindAction.findAndSelect(target, incrementalBase, findString, forward, caseSensitive, wholeWord, false);
        if (index == -1 && wrapSearch) {
            index = FindAction.findAndSelect(target, forward ? 0 : -1, findString, forward, caseSensitive, wholeWord, false);
        }
        // A hit clears any earlier message; a miss shows no-match and beeps.
        status(index == -1 ? EditorMessages.FindReplace_Status_noMatch_label : "", index == -1);
    }

    private void performFind() {
        String findString = findField.getText();
        if (target == null || findString.isEmpty()) {
            return;
        }
        // The find string goes into the history even if the search then finds nothing.
        remember(findField, FIND_HISTORY, findString);
        updateScope();
        // The old selection start is kept to tell whether the search wrapped. Going forward, a
        // match at or before it counts as wrapped: from a selection at 22, a match at 7 gives 7 <=
        // 22. Going backward the test is reversed. Equality counts too, because then the only
        // match is the one already selected.
        int start = target.getSelection().x;
        int index = FindAction.find(target, findString, forward, caseSensitive, wrapSearch, wholeWord, regEx);
        if (index == -1) {
            status(EditorMessages.FindReplace_Status_noMatch_label, true);
        } else {
            boolean wrapped = forward ? index <= start : index >= start;
            status(wrapped ? EditorMessages.FindReplace_Status_wrapped_label : "", false);
        }
        // Incremental search then continues from the match just found.
        initIncrementalBase();
        updateButtonState();
    }

    /**
     * Replaces whatever the target has selected, whether or not a Find produced it, and returns
     * false only when checkEditable refuses.
     */
    private boolean performReplace() {
        if (!checkEditable()) {
            return false;
        }
        // An empty replace string is not remembered, but it still replaces, which deletes the
        // selection.
        remember(replaceField, REPLACE_HISTORY, replaceField.getText());
        replaceSelection(target, replaceField.getText(), regEx);
        status(EditorMessages.FindReplace_Status_replacement_label, false);
        return true;
    }

    private void performReplaceAll() {
        String findString = findField.getText();
        if (!checkEditable() || findString.isEmpty()) {
            return;
        }
        remember(findField, FIND_HISTORY, findString);
        remember(replaceField, REPLACE_HISTORY, replaceField.getText());
        updateScope();
        // replaceAll always starts from offset 0, i.e. the start of the scope if one was just set.
        int count = replaceAll(target, findString, replaceField.getText(), caseSensitive, wholeWord, regEx);
        if (count == 0) {
            status(EditorMessages.FindReplace_Status_noMatch_label, true);
        } else {
            // One replacement gets the singular message; larger counts are formatted into the
            // plural message with MessageFormat.
            status(count == 1 ? EditorMessages.FindReplace_Status_replacement_label
                    : MessageFormat.format(EditorMessages.FindReplace_Status_replacements_label, count), false);
        }
        updateButtonState();
    }

    private boolean checkEditable() {
        // A missing target fails silently, while a read-only one, whether flagged by the caller or
        // reported by the target, shows a message and beeps.
        if (target == null) {
            return false;
        }
        if (!targetEditable || !target.isEditable()) {
            status(EditorMessages.FindReplaceDialog_read_only, true);
            return false;
        }
        return true;
    }

    private void status(String message, boolean error) {
        statusLabel.setText(message);
        // Only error statuses beep; the message replaces the previous one in either case.
        if (error) {
            getShell().getDisplay().beep();
        }
    }

    private static void replaceSelection(IFindReplaceTarget target, String replaceString, boolean regEx) {
        // Only IFindReplaceTargetExtension3 targets receive the regex flag, so that the replace
        // string can use groups such as $1. Other targets get a plain replace, and the flag is
        // dropped.
        if (target instanceof IFindReplaceTargetExtension3) {
            ((IFindReplaceTargetExtension3) target).replaceSelection(replaceString, regEx);
        } else {
            target.replaceSelection(replaceString);
        }
    }

    /**
     * Replaces every match from the start of the target (of its scope, if set) to the end.
     * 
     * @return the number of replacements
     */
    static int replaceAll(IFindReplaceTarget target, String findString, String replaceString, boolean caseSensitive,
            boolean wholeWord, boolean regEx) {
        // Replace-all mode stays on only for the loop; the finally block switches it off even if a
        // find or replace throws.
        IFindReplaceTargetExtension extension = target instanceof IFindReplaceTargetExtension ? (IFindReplaceTargetExtension) target : null;
        if (extension != null) {
            extension.setReplaceAllMode(true);
        }
        int count = 0;
        try {
            // Every search runs forward from the last position, so nothing before the start of the
            // text or scope is touched.
            int position = 0;
            while (FindAction.findAndSelect(target, position, findString, true, caseSensitive, wholeWord, regEx) != -1) {
                replaceSelection(target, replaceString, regEx);
                count++;
                // After a replacement the selection covers the inserted text, so the next search
                // starts right after it. For "a a" with "a" -> "aa", the first replace selects
                // 0..2, the next search from 2 finds 3 and yields "aa aa" with count 2, instead of
                // matching inside the inserted "aa" forever.
                Point replaced = target.getSelection();
                position = replaced.x + replaced.y;
            }
        } finally {
            if (extension != null) {
                extension.setReplaceAllMode(false);
            }
        }
        return count;
    }

    static void addToHistory(LinkedList<String> history, String value) {
        // Dropping an existing equal entry first moves a repeat to the front instead of storing it
        // twice: [b, a, c] plus "a" gives [a, b, c]; the list is then cut back to 15 from the end.
        history.remove(value);
        history.addFirst(value);
        while (history.size() > HISTORY_SIZE) {
            history.removeLast();
        }
    }

    private static void remember(Combo combo, LinkedList<String> history, String value) {
        // Empty strings never enter a history.
        if (value.isEmpty()) {
            return;
        }
        addToHistory(history, value);
        // The edit text and its selection are put back after the item list is replaced, so what
        // the user typed and selected stays as it was.
        Point selection = combo.getSelection();
        combo.setItems(history.toArray(new String[0]));
        combo.setText(value);
        combo.setSelection(selection);
    }

    private void fillHistory() {
        findField.setItems(FIND_HISTORY.toArray(new String[0]));
        replaceField.setItems(REPLACE_HISTORY.toArray(new String[0]));
        if (!FIND_HISTORY.isEmpty()) {
            // Only the find field is prefilled, with the most recent entry; the replace field
            // starts empty.
            findField.setText(FIND_HISTORY.getFirst());
        }
    }
}
