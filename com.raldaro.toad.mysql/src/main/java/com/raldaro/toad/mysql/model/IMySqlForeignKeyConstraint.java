package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IForeignKey;

/**
 * Joins the MySQL constraint contract with the generic foreign-key contract and adds no members.
 */
public interface IMySqlForeignKeyConstraint extends IMySqlConstraint,IForeignKey{

}
