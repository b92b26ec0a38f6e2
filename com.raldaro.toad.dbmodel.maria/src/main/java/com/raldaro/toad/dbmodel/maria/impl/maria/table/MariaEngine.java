/*
 * Wraps a MariaDB table engine constant so it can serve as an ITableEngine that supplies the
 * engine's script text.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.table;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.ITableEngine;

public class MariaEngine extends EnumWrapper<MariaEngine.MariaEngineEnum> implements ITableEngine {

    private static final long serialVersionUID = -2888856628636806246L;

    /** Available MariaDBEngines available. */
    public enum MariaEngineEnum {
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
    
    public MariaEngine(MariaEngineEnum mariaEngineEnum) {
        super(mariaEngineEnum);
    }

    @Override
    public String getScript() {
        // MRG_MYISAM and PERFORMANCE_SCHEMA return their names as written here. Every other
        // constant, for example InnoDB or ndbcluster, takes its text from EnumWrapper.getScript
        // instead.
        switch (getEnum()) {
        case MRG_MYISAM:
            return "MRG_MYISAM";
        case PERFORMANCE_SCHEMA:
            return "PERFORMANCE_SCHEMA";
        default:
            return super.getScript();
        }
    }
}
