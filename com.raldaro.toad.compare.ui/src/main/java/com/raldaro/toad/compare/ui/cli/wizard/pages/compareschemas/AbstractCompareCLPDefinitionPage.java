/*
 * Builds the command-line parameters page of the compare-schemas wizard for one pairing of input
 * and output types. createControl lays out an Input group, whose first rows come from the
 * subclass's fillInputGroup, followed by the compare settings file fields, then an Output group
 * with the result folder path, and finally an optional footer from fillFooter. Each text field is
 * bound to a property of the shared CLIStructure and offers a history list that the constructor
 * loads and saveValues extends under the same key. Validation is skipped whenever the structure's
 * chosen source or target differs from this page's types.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractCompareCLPDefinitionPage extends AbstractComandLineParametersPage {

    /**
     * Input and output types this page is built for; skipValidation compares them with the source
     * and target chosen in the structure.
     */
    private final IOType inputType;
    private final IOType outputType;
    /**
     * History lists for the three text fields, read once at construction and used both as field
     * histories and as the lists that saveValues adds to.
     */
    private final List<String> compareSettingsLocalFileValues;
    private final List<String> compareSettingsFileNameValues;
    private final List<String> compareResultPathValues;


    public AbstractCompareCLPDefinitionPage(CLIStructure structure, CLIBuildStep buildStep, IOType inputType, IOType outputType, FeatureSupport featureSupport) {

        super(structure, buildStep, featureSupport);
        this.inputType = inputType;
        this.outputType = outputType;
        // These keys must match the ones passed to addAndSaveValues in saveValues, or history
        // would be loaded from one key and saved under another.
        compareSettingsLocalFileValues = loadValues("compareSettingsLocalFile");
        compareSettingsFileNameValues = loadValues("compareSettingsFileName");
        compareResultPathValues = loadValues("compareResultPath");
    }

    /**
     * Convenience constructor that fixes the build step to COMPARE_SCHEMAS.
     */
    public AbstractCompareCLPDefinitionPage(CLIStructure structure, IOType inputType, IOType outputType, FeatureSupport featureSupport) {
        this(
                structure,
                CLIBuildStep.COMPARE_SCHEMAS,
                inputType,
                outputType,
                featureSupport);
    }

    @Override
    public void createControl(final Composite parent) {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout(1, false));
        mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());

        Group inputGroup = createGroup(mainComposite, "Input", 2);

        // Subclass widgets are added first, so they sit above the separator and the settings
        // fields.
        fillInputGroup(inputGroup);

        // Spans both columns of the group so it forms a full-width divider.
        LabelFactory.createHorizontalSeparator(inputGroup, 2);

        Text compareSettingLocalFileText = DialogWidgetBuilder.text(inputGroup)
                .style(SWT.BORDER)
                .layoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false))
                .label("Compare Settings Local File:")
                .openButton(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN | SWT.SHEET);
                        fileDialog.setFilterExtensions(new String[] {"*.json"});
                        if (structure.getPath() != null) {
                            fileDialog.setFilterPath(structure.getCompareSettingsLocalFile());
                        }
                        // FileDialog.open returns the chosen path, or null when the dialog is
                        // cancelled; the structure is updated only for a non-blank result, so
                        // cancelling keeps the current value.
                        String dir = fileDialog.open();
                        if (!Str.isBlank(dir)) {
                            structure.setCompareSettingsLocalFile(dir);
                        }
                    }
                })
                .history(compareSettingsLocalFileValues)
                .build();
        // Ties the text to the compareSettingsLocalFile property of the structure, with a
        // PathValidator whose status is collected in the page's binding context.
        DataBindingFactory.bindTextModify(
                getBindingContext(),
                compareSettingLocalFileText,
                structure,
                "compareSettingsLocalFile",
                new PathValidator("Set compare settings local file", false));

        Text compareSettingFileNameText = DialogWidgetBuilder.text(inputGroup).style(
                SWT.BORDER).history(compareSettingsFileNameValues).layoutData(GridDataFactory.swtDefaults().align(
                SWT.FILL, SWT.CENTER).grab(true, false)).label("Compare Settings File Name:").prefix("-settings").build();
        DataBindingFactory.bindTextModify(getBindingContext(), compareSettingFileNameText, structure, "compareSettingsFileName", new PathValidator("Set compare settings file name",false));

        Group outputGroup = createGroup(mainComposite, "Output", 2);

        Text outputText = DialogWidgetBuilder.text(outputGroup)
                .style(SWT.BORDER)
                .layoutData(GridDataFactory.swtDefaults()
                        .align(SWT.FILL, SWT.CENTER)
                        .grab(true, false))
                .history(compareResultPathValues)
                .label("Compare Result Folder Path:")
                .prefix("-out")
                .build();
        DataBindingFactory.bindTextModify(getBindingContext(), outputText, structure, "compareResultPath",
                new PathValidator("Set compare result folder path.", false));

        fillFooter(mainComposite);

        setControl(mainComposite);
        // Links the binding context to the page, so validator errors such as "Set compare result
        // folder path." appear as the page message and decide whether the page is complete.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Fill the footer of the page, should be override in child classes
     * @param mainComposite
     */
    protected void fillFooter(Composite mainComposite) {

    }

    /**
     * Fill the group Input, should be override in child classes
     * @param inputGroup
     */
    protected abstract void fillInputGroup(Group inputGroup);

    @Override
    public String getDescription() {
        return "Command line parameters definition.";
    }

    @Override
    public String getTitle() {
        return "Compare Database Schemas";
    }

    @Override
    protected boolean skipValidation() {
        // Returns true when the base class says so, or when either of this page's types is not the
        // one chosen; for example, a page built for SCHEMA input and SNAPSHOT output is skipped
        // while the structure holds MODEL as compareSource.
        return super.skipValidation() || outputType != structure.getCompareTarget()
                || inputType != structure.getCompareSource();
    }

    @Override
    protected void saveValues() {
        // Base values are saved first; then the current value of each of the three properties is
        // added to its history list under the key used in the constructor.
        super.saveValues();
        addAndSaveValues(structure, "compareSettingsLocalFile", compareSettingsLocalFileValues);
        addAndSaveValues(structure, "compareSettingsFileName", compareSettingsFileNameValues);
        addAndSaveValues(structure,"compareResultPath", compareResultPathValues);
    }
}
