/*
 * Reuses the MySQL procedure convertor unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.ProcedureConvertor;

public class MariaProcedureConvertor extends ProcedureConvertor {

}
