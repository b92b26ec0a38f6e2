/*
 * Combines token container access with a category in one type.
 */
package com.raldaro.toad.qp5;

public interface ICategorizedContainer extends ITokenContainer, ICategorized {}
