package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.ui.decorators.FieldErrorControlDecorator;
import com.raldaro.toad.ui.decorators.FieldWarningControlDecorator;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Adds auto-apply funcionality to the DirectoryFieldEditor
 *
 */
public class DirectoryFieldEditorWithAutoApply extends DirectoryFieldEditor {

    private final boolean autoApply;
    private final ControlDecoration errorDecorator;
    private final ControlDecoration warningDecorator;
    private final boolean mustExist;
    
    /**
     * Creates a directory field editor with browse button.
     *
     * @param name The name of the preference this field editor works on
     * @param labelText The label text of the field editor
     * @param parent The parent of the field editor's control
     * @param apply Indicates if changes to the editor should be autoApplied
     * @param mustExist If true directory path must point to an existing directory
     */
    public DirectoryFieldEditorWithAutoApply(String name, String labelText, Composite parent, boolean apply, boolean mustExist) {
        super(name, labelText, parent);
        this.autoApply = apply;
        this.mustExist = mustExist;
        // Both decorators wrap the text control created by the super constructor, so they can only
        // be built after super() returns.
        this.errorDecorator = new FieldErrorControlDecorator(getTextControl());
        this.warningDecorator = new FieldWarningControlDecorator(getTextControl());
        setChangeButtonText(Util.isMac() ? "..." : " ... ");
        // Empty input is rejected, so doCheckState never takes its early accept branch unless this
        // is changed later.
        setEmptyStringAllowed(false);
    }

    @Override
    protected void doFillIntoGrid(Composite parent, int numColumns) {
        super.doFillIntoGrid(parent, numColumns);
        ((GridData) getChangeControl(parent).getLayoutData()).horizontalIndent = 10;
    }

    @Override
    protected boolean checkState() {
        // hide here, state check can either show error decorator
        // or we want to hide it (show warning decorator instead)
        warningDecorator.hide();
        // The warning is hidden before validation so a warning from an earlier check does not
        // linger; doCheckState may show it again.
        return super.checkState();
    }

    @Override
    protected boolean doCheckState() {
        // an empty path is accepted only if empty strings are allowed
        String fileName = getTextControl().getText();
        fileName = fileName.trim();
        if (fileName.length() == 0 && isEmptyStringAllowed()) {
            return true;
        }
        
        // Uses the trimmed text, so " /tmp " is checked as "/tmp".
        File file = new File(fileName);
        boolean exists = file.isDirectory();
        // With mustExist, a missing directory or an empty path fails validation and no warning is
        // shown.
        if (mustExist) { 
            // the field must not be empty AND the directory must exist
            return exists;
        }

        // A missing directory is only a warning here: the value stays valid and can still be
        // stored and auto-applied.
        if (!exists && fileName.length() > 0) {
            warningDecorator.setDescriptionText("Folder doesn't exist.");
            warningDecorator.show();
        }
        return true;
    }

    @Override
    protected void fireValueChanged(String property, Object oldValue, Object newValue) {
        super.fireValueChanged(property, oldValue, newValue);
        // Saving only happens when the store is an IEdgePreferenceStore; other stores just get the
        // standard change event.
        InstanceOfConditionResolver.of(getPreferenceStore(), IEdgePreferenceStore.class)
                .isInstanceOf(isf -> fireValueChanged(isf));
    }

    private void fireValueChanged(IEdgePreferenceStore ps) {
        if (isValid() && autoApply) {
            // Writes the value to the store before saving, so the save includes the new value;
            // save failures are logged, not rethrown.
            store();
            try {
                ps.save();
            } catch (IOException ex) {
                Logger.getLogger(this.getClass()).error(ex);
            }
        }
    }

    @Override
    public Text getTextControl(Composite parent) {
        // validate on every key stroke
        setValidateStrategy(VALIDATE_ON_KEY_STROKE);
        return super.getTextControl(parent);
    }

    @Override
    protected void clearErrorMessage() {
        super.clearErrorMessage();
        // The tooltip and decoration mirror the error message, so both are cleared whenever the
        // message is.
        getTextControl().setToolTipText("");
        errorDecorator.hide();
    }

    @Override
    public void showErrorMessage(String msg) {
        super.showErrorMessage(msg);
        // getErrorMessage() is read after super has set it, so the tooltip and decoration show the
        // same text.
        getTextControl().setToolTipText(getErrorMessage());
        errorDecorator.setDescriptionText(getErrorMessage());
        errorDecorator.show();
    }
}
