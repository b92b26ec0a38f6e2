package com.raldaro.toad.registry;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.qp5.IParseInfo;

public interface IExplainPlanFactory {
  /**
   * Nothing is explainable: chunks are always rejected, and statements are passed through
   * unchanged.
   */
  IExplainPlanFactory DEFAULT = new IExplainPlanFactory() {

    @Override
    public String createStatement(String source, Version version) {
      return source;
    }

    @Override
    public boolean isValidChunk(IParseInfo chunk, Version version) {
      return false;
    }
  };

  /**
   * @param source query string that is being explained
   * @param version currently connected version
   * @return query string for explan plan generation or {@code source} when given query can't be explained
   */
  String createStatement(String source, Version version);

  /**
   * Decides, whether {@code chunk} can be explained
   * @param chunk must be not {@code null}
   * @param version must be not {@code null}
   * @return {@code true} if given {@code chunk} is valid, {@code false otherwise}
   */
  boolean isValidChunk(IParseInfo chunk, Version version);
}
