/*
 * Callback with one visit method that takes a user.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface ICMariaUserVisitor
{
   void visit(IMariaUser user);
}
