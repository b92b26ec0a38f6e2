/*
 * Limits the base container tester to MariaDB. Because equals is invoked on the given system, a
 * null argument throws NullPointerException.
 */
package com.raldaro.toad.compare.maria.ui.actions.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractContainerTester;
import com.raldaro.toad.model.DatabaseSystem;

public class MariaContainerTester extends AbstractContainerTester {
    
    @Override
    public boolean supports(DatabaseSystem databaseSystem){
        if(databaseSystem.equals(DatabaseSystem.MARIADB)){
            return true;
        }else{
            return false;
        }
    }
    
}
