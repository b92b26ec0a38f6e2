/*
 * Declares a token built from several tokens, with a word count.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

import java.util.Set;

public interface IMultiToken extends IToken{
	Set<IToken> getTokens();
	Set<IToken> getModelTokens();
	int getWordCount();
}
