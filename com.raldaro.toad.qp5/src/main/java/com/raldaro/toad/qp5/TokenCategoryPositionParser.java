/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.raldaro.toad.qp5;

public abstract class TokenCategoryPositionParser {
}
