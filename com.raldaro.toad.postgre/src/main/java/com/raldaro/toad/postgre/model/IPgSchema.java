package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.ISchema;

/**
 * Postgres schema with oid, comment and owner.
 */
public interface IPgSchema extends ISchema, IOidObject, ICommentable, IPgObject {

	// all the methods are inherited from ISchema
}
