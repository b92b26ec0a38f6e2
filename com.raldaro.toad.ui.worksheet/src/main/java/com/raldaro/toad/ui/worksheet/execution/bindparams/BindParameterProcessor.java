/*
 * Finds bind variables in SQL source, fills them from saved values and rewrites the source for
 * execution. The parse tree feeds findParameters, which groups tokens into BindParameter objects
 * and sets the canceled flag when a token is too long. fillWithStoredParams then copies values
 * from the injected store, and storeParams saves them back. addParameters substitutes each
 * variable in the text and collects placeholder values in order.
 */
package com.raldaro.toad.ui.worksheet.execution.bindparams;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.editor.bindParams.BindParameter;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

public class BindParameterProcessor {

  private static final Logger LOGGER = Logger.getLogger(BindParameterProcessor.class);

  /**
   * Set by an over-long token or by the caller; only setCanceled clears it.
   */
  private boolean canceled;

  private final IConnector connector;

  private final ISqlParser sqlParser;

  private final BindParameterServiceUi ui;
  
  @Inject
  private BindParameterStore parameterStore;

  public BindParameterProcessor(IConnector connector, ISqlParser textParser, BindParameterServiceUi ui) {
    this.connector = connector;
    this.sqlParser = textParser;
    this.ui = ui;
  }

  boolean isQueryCanceled() {
    return canceled;
  }

  /**
   * Joins token text, connector UUID and token offset with underscores, so text t at offset 4 on
   * connector u gives "t_u_4". The same name at another offset or on another connection gets
   * another id.
   */
  String createBindParamId(IToken token) {
    return new StringBuilder(String.valueOf(token.getText())).append("_").append(connector.getUUID()).append("_")
        .append(token.getOffset()).toString();
  }

  /**
   * A failed write is only logged; the in-memory store keeps the new values.
   */
  void storeParams(List<BindParameter> params) {
    parameterStore.addBindParameters(params);
    try {
      parameterStore.store();
    } catch (IOException e) {
      LOGGER.error("Cannot store bind parameters", e);
    }
  }

  List<BindParameter> findParameters(IParseTree parseTree) {
    List<BindParameter> params = new ArrayList<>();
    for (IChunkInfo chunk : parseTree.getChunks()) {
      for (IToken token : chunk.getBindVariables(true)) {
        addBindParameter(token, params);
      }
    }
    return params;
  }

  IParseTree getParseTree(String source) {
    sqlParser.parse(source);
    return sqlParser.getParseTree();
  }

  String addParameters(String source, List<Object> parameters, List<BindParameter> params) {
    return processPositions(parameters, source, findPositions(params));
  }

  /**
   * Replacing from the highest offset down keeps lower offsets valid. For "a=:x or b=:y", :y at 10
   * becomes "?" first, then :x at 2; prepending yields [x value, y value]. Supplied variables are
   * inlined as text and add nothing to parameters.
   */
  String processPositions(List<Object> parameters, String source, Set<RegionParameter> positions) {
    List<Object> list = new ArrayList<>();

    // positions come in descending offset order, so values are prepended to keep source order
    StringBuilder sb = new StringBuilder(source);
    for (RegionParameter r : positions) {
      sb.replace(r.getOffset(), r.getOffset() + r.getLength(),
          (r.isSuppliedVariable() ? r.getValue().toString() : "?"));
      if (!r.isSuppliedVariable()) {
        list.add(0, r.getValue());
      }
    }

    parameters.addAll(list);
    return sb.toString();
  }

  final Set<RegionParameter> findPositions(List<BindParameter> params) {
    // Descending by offset; two regions at the same offset compare equal, so the set keeps only
    // the first added.
    Comparator<RegionParameter> comparator = (o1, o2) -> o2.getOffset() - o1.getOffset();

    final Set<RegionParameter> positions = new TreeSet<>(comparator);
    for (final BindParameter param : params) {
      for (final Long offset : param.getOffsets()) {
        positions.add(
            new RegionParameter(offset, param.getLength(), param.getSqlValueObject(), param.isSuppliedVariable()));
      }
    }
    return positions;
  }

  void addBindParameter(IToken token, List<BindParameter> params) {

    // Tokens of size 32 or more show a warning and set canceled instead of being added, while the
    // caller's loop goes on with the remaining tokens.
    if (token.getSize() < 32) {
      addParameter(token, params);
    } else {
      ui.openNotExceedWarning();
      canceled = true;
    }
  }

  void addParameter(IToken token, List<BindParameter> params) {

    for (BindParameter param : params) {
      // Because the id contains the offset, a match means this bind-variable position was already
      // recorded, so only the offset is added.
      if (param.getId().equalsIgnoreCase(createBindParamId(token)) && token.getCategory() == Category.BIND_VAR) {
        param.addOffset(token.getOffset());
        return;
      }
    }

    params.add(new BindParameter(createBindParamId(token),
                                 token.getText(),
                                 token.getOffset(),
                                 token.getSize(),
                                 token.getCategory() == Category.NAMED_PARAMETER));
  }

  void fillWithStoredParams(List<BindParameter> params) {
    for (BindParameter param : params) {
      fillWithStoredParam(param);
    }
  }

  /**
   * A stored match supplies its value and its date, time and numeric flags, then is removed from
   * the store until storeParams adds it back.
   */
  void fillWithStoredParam(BindParameter param) {
    final BindParameter storedParam = parameterStore.getBindParameter(param.getId());
    if (storedParam != null) {
      param.setValue(storedParam.getValue());
      param.setDateTypeBindVariable(storedParam.isDateTypeBindVariable());
      param.setIncludeTime(storedParam.includeTime());
      param.setNumericType(storedParam.isNumericType());
      parameterStore.removeBindParameter(param.getId());
    }
  }

  void setCanceled(boolean canceled) {
    this.canceled = canceled;
  }
}
