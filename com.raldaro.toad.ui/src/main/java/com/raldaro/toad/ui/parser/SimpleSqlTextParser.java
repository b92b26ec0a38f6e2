/*
 * TextParser variant whose parse strategy is always ParserSetting.FULL.
 */
package com.raldaro.toad.ui.parser;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.ui.api.ISourceTextProvider;

public class SimpleSqlTextParser extends TextParser {

  public SimpleSqlTextParser(ISourceTextProvider textProvider_, Language lang_) {
    super(textProvider_, lang_);
  }

  @Override
  protected ParserSetting getParseStrategy() {
    return ParserSetting.FULL;
  }

}
