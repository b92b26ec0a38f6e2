/*
 * Wraps one MySQL storage engine constant and turns it into the engine name used in scripts.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.ITableEngine;

public class MySqlEngine
extends EnumWrapper<MySqlEngine.MySqlEngineEnum>
implements ITableEngine
{
  private static final long serialVersionUID = -2888856628636806246L;
  
  @Override
  public String getScript()
  {
    // MRG_MYISAM and PERFORMANCE_SCHEMA return fixed text here; every other constant falls through
    // to the parent's script.
    switch (getEnum())
    {
      case MRG_MYISAM:
        return "MRG_MYISAM";
      case PERFORMANCE_SCHEMA:
        return "PERFORMANCE_SCHEMA";
      default:
        return super.getScript();
    }
  }
  
  public MySqlEngine(MySqlEngineEnum engine)
  {
    super(engine);
  }

  public enum MySqlEngineEnum
  {
    ARCHIVE,
    Aria,
    BLACKHOLE,
    Brighthouse,
    CSV,
    EXAMPLE,
    FEDERATED,
    HEAP,
    IBMDB2I,
    infinidb,
    InnoDB,
    KFDB,
    MEMORY,
    MERGE,
    MRG_MYISAM,
    MyISAM,
    NDB,
    ndbcluster,
    PBXT,
    PERFORMANCE_SCHEMA,
    ScaleDB,
    Spider,
    TokuDB,
    unknown,
    XtraDB
  }
}
