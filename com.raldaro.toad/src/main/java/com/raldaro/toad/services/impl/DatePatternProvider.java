package com.raldaro.toad.services.impl;

import com.raldaro.toad.execution.IDatePatternProvider;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.string.Str;

public class DatePatternProvider implements IDatePatternProvider {
  @Override
  public String[] getInputPatterns() {
    // The preference may hold several patterns separated by commas. An empty preference gives null
    // rather than an empty array.
    String patternList = EdgePreferences.getInstance().getDateFormatPattern();
    return Str.isEmpty(patternList) ? null : patternList.split("[,]");
  }

  @Override
  public String getOutputPattern() {
    // Returns the first pattern of the preference; an empty preference is returned as it is.
    String[] patterns = getInputPatterns();
    return patterns == null ? EdgePreferences.getInstance().getDateFormatPattern() : patterns[0];
  }
}
