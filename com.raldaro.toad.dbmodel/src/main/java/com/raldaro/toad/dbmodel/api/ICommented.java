package com.raldaro.toad.dbmodel.api;

import java.util.Optional;

/**
 * Object that carries an optional comment.
 */
public interface ICommented {
   /**
    * Empty when no comment is set, so callers need no null check.
    */
   public Optional<String> getComment();
   public void setComment(String comment);
}
