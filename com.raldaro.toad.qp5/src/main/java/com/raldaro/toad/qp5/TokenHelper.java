package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Helper to filter and look up tokens and position infos.
 */
public class TokenHelper {
	

    /**
     * Fills outputInfos with the elements of inputInfos that match the category.
     */
    static public <T extends ICategorized> void fillCategorized(Set<T> inputInfos, Set<T> outputInfos, ICategory cat) {
        // A null argument is a silent no-op, so outputInfos is left unchanged rather than cleared.
        if (cat == null || inputInfos == null || outputInfos == null) {
            return;
        }
        for(T t: inputInfos) {
            // Categories are compared by identity, which relies on each category being a single
            // shared instance.
            if (t.getCategory() == cat) {
                outputInfos.add(t);
            }
        }
    }

    
    /**
     * Filters the Strings of objects that have the given category
     * 
     * @param tokens
     *            Set of IToken outputs.
     * @param cat
     *            Category to filter.
     * @return Set of filtered strings of the token code.
     */
	static public Set<String> filterStrings(Set<IToken> tokens, Category cat) {

        // Returns an immutable empty set here, but a mutable TreeSet otherwise, so callers must
        // not add to the result without checking.
        if (cat == null || tokens == null) {
            return Collections.emptySet();
        }
        // TreeSet sorts the texts and drops duplicate token texts.
        Set<String> set = new TreeSet<String>();
        for (IToken t : tokens) {
            if (t.getCategory() == cat) {
                set.add(t.getText());
            }
        }
        return set;
   }

    
    /**
     * Filters a set of tokens by a given category.
     * @param tokens tree set
     * @param cat category
     * @return filtered tree set
     */
	static public TreeSet<IToken> filterTokens(TreeSet<IToken> tokens, Category cat) {
        return filterTokens(tokens, new Category[] { cat });
    }
    
    /**
     * Filters a set of tokens by the given categories.
     * @param tokens tree set
     * @param cat categories
     * @return filtered tree set
     */
	static public TreeSet<IToken> filterTokens(TreeSet<IToken> tokens, Category... cat) {

        // A null category array or token set yields an empty plain TreeSet, not a TokenTreeSet.
        if (cat == null || tokens == null) {
            return new TreeSet<IToken>();
        }
        // TokenTreeSet keeps the result ordered by TokenComparator like the input; a null element
        // inside cat simply never matches.
        TokenTreeSet set = new TokenTreeSet();
        for (IToken t : tokens) {
            Category c = t.getCategory();
            for (Category categoryToCheck : cat) {
                if (categoryToCheck == c) {
                    set.add(t);
                }
            }
        }
        return set;
    }

    
    /**
     * Returns the innermost position info containing the caret offset.
     * 
     * @param <T>
     * @param positionInfos
     *            Position infos to search.
     * @param nCaretOffset
     *            Offset of caret position
     * @return The innermost matching position info, or null.
     */
	static public <T extends IPositionInfo> T getCurrent(Collection<T> positionInfos, int nCaretOffset) {

        T currentPositionInfo = null;

        // A null collection throws NullPointerException here, unlike the other helpers in this
        // class.
        for (T s : positionInfos) {

            if (s.containsRight(nCaretOffset)) {

                // A later match replaces the current one unless it encloses it, so nested infos
                // win over their parents regardless of iteration order.
                if (currentPositionInfo == null || !s.contains(currentPositionInfo)) {
                    // Sub items are always smaller than parents. 
                    currentPositionInfo = s;
                }
            }
        }
        return currentPositionInfo;
    }
    
	
	
	/**
	 * Collects all position infos containing the caret offset.
     * @param <T>
     *            A position information
	 * @return matching position infos, sorted by position
	 */
	static public <T extends ITextInfo> Set<T> getAllCurrent(Collection<T> positionInfos, int nCaretOffset) {

        Set<T> result = new PositionSortedSet<T>();
		
		for (T s : positionInfos) {
           	if ( s.containsRight(nCaretOffset)) {
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * returns ITokenContainer which is is the nearest to the given position.   
	 * 
     * @param <T>
     *            A position information
	 * @param nextTo code position
	 * @param positionInfos set or list
	 * @return nearest TokenContainer
	 */
	static public <T extends IPositionInfo> T getCurrentOrLast(Collection<T> positionInfos, IChunkInfo cs, int nextTo ) {
		// Negative offsets and null arguments return null before any search.
		if ( nextTo < 0 || cs == null || positionInfos == null) {
			return null;
		}
		T s, cHit=null, cLast=null  ;
		Iterator<T>it = positionInfos.iterator();
		int nDiff = Integer.MAX_VALUE;
		int nHighestBeginIndex = 0;
		while ( it.hasNext() ) {
			s = it.next();
			// Any containing info is kept, the last one found in iteration order; it takes
			// priority over the nearest preceding info.
			if ( s.contains(nextTo)) {
				cHit = s;
			}
			// Tracks infos ending at or before nextTo. For nextTo = 50, infos ending at 40 and 45
			// give distances 10 and 5, so the one ending at 45 is kept.
			if ( s.getEndOffset() <= nextTo  && nextTo - s.getEndOffset() <= nDiff ) {
				// On a tie in distance, the info with the higher or equal start offset wins, so
				// the later-starting one is preferred.
				if ( nHighestBeginIndex <= s.getOffset() && nDiff >= 0) 
				{
					nDiff = nextTo - s.getEndOffset();
					nHighestBeginIndex = s.getOffset();  
					cLast = s;
				}
			}
		}
		if ( cHit != null ) {
			return cHit;
		}
		return cLast;
	}

	/**
	 * Collects all elements of the given collection contained in the container.
     * @param <T>
     *            An position information 
	 * @param container
	 *            Input token container provider
	 * @param all
	 *            Containers to be filtered
	 * @return Returns all token container contained in parameter
	 */
	static public <T extends ITextInfo> Collection<T> getOwned(IPositionInfo container, Collection<T> all) {
		if (container == null || all == null) {
			return Collections.emptySet();
		}
		T s;
		Set<T> ownedContainers = new PositionSortedSet<T>();
		Iterator<T> it = all.iterator();
		while (it.hasNext()) {
			s = it.next();
			// The container itself is excluded by identity, even though it contains itself.
			if (container != s && container.contains(s)) { // excluding the same TC
				ownedContainers.add(s);
			}
		}
		return ownedContainers;
	}


	/**
	 * Collects all tokens of token set contained in extensio token container.
	 * Nested TC are taken into account.
	 * <b>Example 1:</b>
	 * <ul>
	 * 	<li><tt>O1</tt> - container we use for match
	 *  <li><tt>O2</tt> - container contained in <tt>O1</tt>
	 *  <li><tt>O3</tt> - container contained in <tt>O1</tt> and <tt>O2</tt>
     *	<li>select * from t where 1=1 1;</li>
	 *	<li><tt>      O3->OPEN-SQL->O1</tt></li>
	 *  <li>					 O2</li>
	 *  <li><tt>>>>>>>>>>>>>>>>>  O1</tt></li>
     * </ul>
	 * Resulting set of tokens contains "from" "where" tokens but not "select"
	 * Tokens contained in <tt>OPEN-SQL</tt> TC are excluded.
	 *
     * @param <T>
     *            An position information 
	 * @param container
	 *            Match source
	 * @param containers
	 *            Set of containers to analyse
	 * @param tokens
	 *            Set of tokens to analyse
     * @return set of tokens
	 */
	static public <T extends ITextInfo> Collection<T> getOwnedPositionInfos(
			ITokenContainer container, Collection<? extends ITokenContainer> containers, Collection<T> tokens) {
		
		if (container == null || containers == null || tokens == null) {
			return Collections.emptySet();
		}

		Set<T> ownedTokens = new PositionSortedSet<T>();
        // When the tokens come in a TokenTreeSet, the result keeps the same TokenComparator
        // ordering instead of position order.
        if (tokens instanceof TokenTreeSet) {
            ownedTokens = (Set<T>) (Set) new TokenTreeSet();
        }
		ITokenContainer s;
		boolean bOwn = true;
		T token;
		// First pass: collect the nested containers, excluding the container itself.
		Set<ITokenContainer> ownedContainers = new PositionSortedSet<ITokenContainer>();
		Iterator<? extends ITokenContainer> itc = containers.iterator();
		while ( itc.hasNext() ) {
			s = itc.next();
			if ( container != s) {
				if (container.contains(s) ) {
					ownedContainers.add(s);
				}
			}
		}

		Iterator<T> itt = tokens.iterator();
		while ( itt.hasNext() ) {
			token = itt.next();
			bOwn = true;
			Iterator<? extends ITokenContainer> ownedTC = ownedContainers.iterator();
			while ( ownedTC.hasNext() ) {
				s = ownedTC.next();
				// A token inside any nested container belongs to that container, not to the outer
				// one, so it is skipped.
				if (s.contains(token)) {
					// exclusion step: case of OPEN-SQL
					bOwn = false;
					break;
				}
			}
			// A token must also lie within the container itself to be kept.
			if ( bOwn && container.contains(token) ) {
				ownedTokens.add(token);
			}
		}
		return ownedTokens;
	}
	
	/**
	 * Returns one token of given category and text value, taken from given collection. 
	 * @param sText
	 * @param cat
	 * @param tokens
	 * @return the first matching token, or null
	 */
	static public IToken getToken(String sText, Category cat, Set<IToken> tokens) {
		if (tokens == null || sText == null || cat == null) {
			return null;
		}
		Iterator<IToken> it = tokens.iterator();
		while (it.hasNext()) {
			IToken t = it.next();
			// The text match ignores case, but the category match is by identity; the first hit in
			// iteration order is returned.
			if (t.getCategory() == cat && t.getText().equalsIgnoreCase(sText)) {
				return t;
			}
		}
		return null;
	}
 
}
