/*
 * Builds a time zone line for display from the connector's model parameters, using the value of
 * the first parameter named TIMEZONE, compared ignoring case.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgParameter;

import org.eclipse.osgi.util.NLS;

public class PgTimezoneInfo {

  private static final String TZ_PARAM_NAME = "TIMEZONE";
  private final IConnector connector;

  public PgTimezoneInfo(IConnector connector) {
    this.connector = connector;
  }

  public String get() {
    var param = getTimezoneParam(connector.getModel().getCollection(ModelType.PARAMETER));
    // For a value UTC the result is a newline followed by Time Zone: UTC; a missing or blank value
    // yields an empty string.
    if (!param.isBlank()) {
      return NLS.bind("\nTime Zone: {0}", param);
    } else {
      return "";
    }
  }

  private String getTimezoneParam(IDboCollection<PgParameter> collection) {
    for (PgParameter p : collection) {
      if (TZ_PARAM_NAME.equalsIgnoreCase(p.getName())) {
        return p.getValue();
      }
    }
    return "";
  }
}
