/*
 * Defines the MariaDB 10.4 platform on top of the 10.3 one, matching only a doubleVersion of
 * exactly 10.4 and reporting its own id. Models, connectors and services still come from the
 * inherited 10.2 code.
 */
package com.raldaro.toad.maria.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.mysql.core.services.impl.MySqlConnectionSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Maria104Platform extends Maria103Platform {

  private static final String PLATFORM_ID = "MARIADB_10_4";

  @Override
  public boolean hasVersion(Version version)
  {
     if(10.4 == version.doubleVersion)
       return true;
     return false;
  }

  @Override
  public String getID() {
    return (PLATFORM_ID);
  }


  @Override
  public Node serializeConnection(IConnector cn, Document doc, boolean includeWsId) {
    return MySqlConnectionSerializer.getInstance().serializeConnection(cn, doc, includeWsId);
  }

}
