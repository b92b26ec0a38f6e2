/*
 * Builds the parameters page for the HTML report step: an input field for the compare result
 * folder, bound to "compareResultPath" with a PathValidator, and an output field bound to
 * "reportFolder" with an inline validator. Both fields show history lists loaded in the
 * constructor and extended by saveValues under the same keys. Here createControl is not final,
 * unlike the other parameters pages, so a subclass may replace the layout.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.htmlReport;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class GenerateHtmlReportCLPPage extends AbstractComandLineParametersPage {

    private final List<String> compareResultPathValues;
    /**
     * History list for the "reportFolder" property, loaded and saved under that key.
     */
    private final List<String> reportFileValues;

    public GenerateHtmlReportCLPPage(CLIStructure structure, FeatureSupport featureSupport) {
        super(structure, CLIBuildStep.GENERATE_HTML_REPORT, featureSupport);
        compareResultPathValues = loadValues("compareResultPath");
        reportFileValues = loadValues("reportFolder");
    }

    @Override
    protected void saveValues() {
        // Base values first, then each text field's current value joins its own history list.
        super.saveValues();
        addAndSaveValues(structure, "compareResultPath", compareResultPathValues);
        addAndSaveValues(structure, "reportFolder", reportFileValues);
    }

    @Override
    public void createControl(Composite parent) {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout(1, false));
        mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());

        Group inputGroup = createGroup(mainComposite, "Input", 2);
        Text compareResultText = DialogWidgetBuilder.text(inputGroup).label("Compare Result Folder Path:").style(SWT.BORDER).history(compareResultPathValues)
            .layoutData(GridDataFactory.fillDefaults().grab(true, false)).prefix("-in").build();
        DataBindingFactory.bindTextModify(getBindingContext(), compareResultText, structure, "compareResultPath", new PathValidator("Set compare result folder path.", false));
        
        Group outputGroup = createGroup(mainComposite, "Output", 2);
        Text reportFolderText = DialogWidgetBuilder.text(outputGroup).label("Report Folder:").style(SWT.BORDER).history(reportFileValues)
                    .layoutData(GridDataFactory.fillDefaults().grab(true, false)).prefix("-out").build();
        // Unlike the input field, this one gets no path check: the value is cast to String and
        // Str.isBlank decides, so an empty entry yields the error "Set report folder." and any
        // text it does not report blank returns OK.
        DataBindingFactory.bindTextModify(getBindingContext(), reportFolderText, structure, "reportFolder", (Object value) ->  {
            return Str.isBlank((String) value) ? ValidationStatus.error("Set report folder.") : ValidationStatus.ok();
        });

        setControl(mainComposite);
        // Validation status from both bindings sets the page's message and whether the wizard can
        // move on.
        WizardPageSupport.create(this, getBindingContext());
    }

    @Override
    public String getTitle() {
        return "Generate HTML Comparison Report";
    }

    @Override
    public String getDescription() {
        return "Command line parameters definition.";
    }

}
