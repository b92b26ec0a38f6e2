/*
 * Builds the parameters page for the generate-change-script step, which reads a compare result
 * folder and writes a script file. Two groups each hold one text field bound to a CLIStructure
 * property, "compareResultPath" under Input and "sqlFile" under Output, each with its own
 * PathValidator and history list. It extends AbstractCLISubPage, takes no FeatureSupport, and adds
 * no connection section or password warning, unlike the other parameters pages.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.generateChangeScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractCLISubPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;

import java.util.List;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class GenerateChangeScriptCommandLineParametersPage extends AbstractCLISubPage {

    private final List<String> sqlFileValues;
    /**
     * One history list per bound property; each is loaded in the constructor under the same key it
     * is saved with.
     */
    private final List<String> compareResultPathValues;

    public GenerateChangeScriptCommandLineParametersPage(CLIStructure structure) {
        super(structure, CLIBuildStep.GENERATE_CHANGE_SCRIPT);
        sqlFileValues = loadValues("sqlFile");
        compareResultPathValues = loadValues("compareResultPath");
    }

    @Override
    protected void saveValues() {
        // Saves the base values, then adds each field's current value to its history under the
        // matching key; the two lists are updated independently.
        super.saveValues();
        addAndSaveValues(structure, "sqlFile", sqlFileValues);
        addAndSaveValues(structure, "compareResultPath", compareResultPathValues);
    }

    @Override
    public final void createControl(Composite parent) {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout(1, false));
        mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());

        Group inputGroup = createGroup(mainComposite, "Input", 2);
        Text fileNameText = DialogWidgetBuilder.text(inputGroup).label("Compare Result Folder Path:").style(SWT.BORDER)
                .history(compareResultPathValues).layoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER)).prefix("-in")
                .build();
        // The validator's message is what the wizard page shows when this folder path fails
        // validation.
        DataBindingFactory.bindTextModify(getBindingContext(), fileNameText, structure, "compareResultPath", new PathValidator("Set compare result folder path.", false));

        Group outputGroup = createGroup(mainComposite, "Output", 2);
        Text scriptFileNameText = DialogWidgetBuilder.text(outputGroup).label("Result Script File Name:").style(SWT.BORDER)
                .history(sqlFileValues).layoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER)).prefix("-out")
                .build();
        // Same pattern as the input field, with a separate message so the page tells the two
        // failures apart.
        DataBindingFactory.bindTextModify(getBindingContext(), scriptFileNameText, structure, "sqlFile", new PathValidator("Set result script file name.", false));

        setControl(mainComposite);
        WizardPageSupport.create(this, getBindingContext());
    }

    @Override
    public String getDescription() {
        return "Command line parameters definition.";
    }

    @Override
    public String getTitle() {
        return "Generate Change SQL Script";
    }
}
