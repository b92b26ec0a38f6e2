/*
 * Passes a generated script through a QP5 formatter for the configured language, but only when the
 * compare settings report getIgnoreFormatting as true; otherwise the script is returned unchanged.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import lombok.SneakyThrows;

public class SettingDependentScriptFormattingAction implements IScriptFormattingAction {

  private final CompareSettings cs;
  private final Language language;

  public SettingDependentScriptFormattingAction(Language language, CompareSettings cs) {
    this.language = language;
    this.cs = cs;
  }

  @Override
  @SneakyThrows
  public String format(String script) {
    if (cs.getIgnoreFormatting()) {
      // A new QP5 instance is opened for each call and closed by try-with-resources, and
      // @SneakyThrows lets its checked exceptions escape undeclared.
      try (QP5 qp5 = new QP5(language);) {
        script = qp5.format(script);
      } 
    }
    return script;
  }
}
