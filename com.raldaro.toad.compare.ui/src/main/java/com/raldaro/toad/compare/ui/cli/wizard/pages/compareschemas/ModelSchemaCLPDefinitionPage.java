/*
 * Defines the command-line parameters for a compare of a model folder against a database schema.
 * The source is a repository folder path with its own history, bound to
 * compareSourceModelFolderPath. The target is built by the shared connection-and-schema section,
 * which writes the target connector, container and connection file name into the structure. The
 * footer adds a password warning after the inherited footer content.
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ModelSchemaCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {
  private final List<String> sourceValues;

  public ModelSchemaCLPDefinitionPage(final CLIStructure structure, final FeatureSupport featureSupport) {
    super(structure, IOType.MODEL, IOType.SCHEMA, featureSupport);
    // Only the source path has a history list here; the target values come from the connection
    // section.
    sourceValues = loadValues("compareSourceModelFolderPath");
  }

  @Override
  protected void saveValues() {
    super.saveValues();
    // Saves the inherited values first, then adds the current source path to its history and
    // persists it.
    addAndSaveValues(structure, "compareSourceModelFolderPath", sourceValues);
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
    DataBindingFactory.bindTextModify(getBindingContext(), sourceText, structure, "compareSourceModelFolderPath", new PathValidator("Set source repository folder path.", false));

    LabelFactory.createHorizontalSeparator(inputGroup, 2);

    // The arguments are the command-line prefix, then the three structure property names
    // (connector, container, connection file name), then the labels and validation messages for
    // each field, in that order.
    createConnectionSchemaSection(inputGroup, "-in_target", "compareTargetConnector", "compareTargetContainer", "compareTargetConnectionFileName", "Target Connection:",
        "Set target connection.", "Target Connection String:", "Target Schema:", "Select target schema.", "Target Connection File Name:",
        "Set target connection file name.");
  }
  
  @Override
  protected void fillFooter(final Composite mainComposite) {
    // The inherited footer is built first so that the password warning appears after it.
    super.fillFooter(mainComposite);
    createPasswordWarningLabel(mainComposite);
  }
}
