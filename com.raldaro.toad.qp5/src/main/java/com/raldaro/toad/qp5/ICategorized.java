/*
 * Lets a parsed item report its category and test it against any of several categories.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.ICategory;

public interface ICategorized {
  
  boolean hasCategory(ICategory... cats);
  
  ICategory getCategory();
}
