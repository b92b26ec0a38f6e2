/*
 * Callback a visitor implements to handle a MySQL trigger detail.
 */
package com.raldaro.toad.mysql.model.detail.visitor;

import com.raldaro.toad.mysql.model.detail.MySqlTriggerDetail;

public interface IMySqlTriggerDetailVisitor
{
    void visit(MySqlTriggerDetail detail);
}
