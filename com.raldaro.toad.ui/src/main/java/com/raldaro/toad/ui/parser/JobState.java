/*
 * Lifecycle states that SqlParserJob uses to track its parse run.
 */
package com.raldaro.toad.ui.parser;

enum JobState {

  NONE,
  RUNNING,
  SCHEDULED

}
