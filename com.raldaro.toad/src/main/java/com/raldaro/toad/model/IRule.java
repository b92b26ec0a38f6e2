package com.raldaro.toad.model;

/**
 * A Rule allows to rewrite a query to a different query, for example to redirect Inserts to another object
 */
public interface IRule extends IOwnerable {

}
