/*
 * Combines positioned text with a category into one categorized text span.
 */
package com.raldaro.toad.qp5;

public interface ICategorizedTextInfo extends ITextInfo, ICategorized {}
