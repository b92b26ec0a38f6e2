package com.raldaro.toad.ui.worksheet.execution.bindparams;

/**
 * One occurrence of a bind parameter in the script: the text region to replace and the value that
 * goes there, inlined for a supplied variable or passed as a "?" parameter otherwise.
 */
class RegionParameter {

  private final int offset;

  private final int length;

  private final Object value;

  private final boolean suppliedVariable;

  RegionParameter(long offset, long length, Object value, boolean suppliedVariable) {
    // The narrowing cast keeps only the low 32 bits, so a value above Integer.MAX_VALUE does not
    // come through intact.
    this.offset = (int) offset;
    this.length = (int) length;
    this.value = value;
    this.suppliedVariable = suppliedVariable;
  }

  int getOffset() {
    return offset;
  }

  int getLength() {
    return length;
  }

  Object getValue() {
    return value;
  }

  boolean isSuppliedVariable() {
    return suppliedVariable;
  }
}
