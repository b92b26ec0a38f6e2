/*
 * Passes "CLI.Wizard" to the ReactiveEventBuilder base and adds one optional value, the wizard
 * build step under "Cli.Wizard.BuildStep", set through the chaining buildStep(...) call.
 */
package com.raldaro.toad.compare.ui.cli.wizard.reactive;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event builder for reactive event generation, specific for the CLI Wizard
 */
public class CLIWizardEventBuilder extends ReactiveEventBuilder {
  private CLIBuildStep buildStep;

  public CLIWizardEventBuilder() {
    super("CLI.Wizard");
  }

  public CLIWizardEventBuilder buildStep(CLIBuildStep buildStep) {
    this.buildStep = buildStep;
    return this;
  }

  @Override
  protected Map<String, String> getOptionalValues() {
    Map<String, String> optionalValues = new LinkedHashMap<>();
    // buildStep(...) has to run before this is used, since name() is called on the field directly
    // and a step never set would fail here.
    optionalValues.put("Cli.Wizard.BuildStep", buildStep.name());
    return optionalValues;
  }
}
