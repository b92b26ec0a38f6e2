/*
 * Defines the command-line parameters for a model-to-model compare. It offers two text fields for
 * the source and target repository folder paths, emitted with the -in_source and -in_target
 * prefixes. Each field is bound to the matching structure property and checked by a PathValidator.
 * It also offers a history list that the constructor loads and saveValues extends under the same
 * property name.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ModelModelCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {
  private final List<String> sourceValues;
  private final List<String> targetValues;

  public ModelModelCLPDefinitionPage(final CLIStructure structure, final FeatureSupport featureSupport) {
    super(structure, IOType.MODEL, IOType.MODEL, featureSupport);
    // Histories are keyed by the structure property names, so the same keys are passed to
    // addAndSaveValues when saving.
    sourceValues = loadValues("compareSourceModelFolderPath");
    targetValues = loadValues("compareTargetModelFolderPath");
  }
  
  @Override
  protected void saveValues() {
    // The superclass values are saved first, then each history list gets the current structure
    // value added and is persisted.
    super.saveValues();
    addAndSaveValues(structure, "compareSourceModelFolderPath", sourceValues);
    addAndSaveValues(structure, "compareTargetModelFolderPath", targetValues);
  }
  
  @Override
  protected void fillInputGroup(final Group inputGroup) {
    final Text sourceText = DialogWidgetBuilder
        .text(inputGroup)
        .style(SWT.BORDER)
        .history(sourceValues)
        .layoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false))
        .label("Source Repository Folder Path:")
        .prefix("-in_source")
        .build();
    // The binding writes typed text into compareSourceModelFolderPath, and the validator supplies
    // the message shown while the path is not valid.
    DataBindingFactory.bindTextModify(getBindingContext(), sourceText, structure, "compareSourceModelFolderPath", new PathValidator("Set source repository folder path.", false));

    LabelFactory.createHorizontalSeparator(inputGroup, 2);

    final Text targetText = DialogWidgetBuilder
        .text(inputGroup)
        .style(SWT.BORDER)
        .history(targetValues)
        .layoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false))
        .label("Target Repository Folder Path:")
        .prefix("-in_target")
        .build();
    DataBindingFactory.bindTextModify(getBindingContext(), targetText, structure, "compareTargetModelFolderPath", new PathValidator("Set target repository folder path.", false));
  }
}
