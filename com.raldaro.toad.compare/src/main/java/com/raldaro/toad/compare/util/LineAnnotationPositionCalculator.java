/*
 * Decides whether a difference's annotation goes above a script line, under it, or in it. The
 * other script's region is checked first: it must begin at the script start or next to a blank,
 * and end at the script end or next to a blank. Only then is the position in script examined. An
 * empty position right after a line break and blanks gives ABOVE. A position reaching the script
 * end, or an empty position followed by blanks and a line break, gives UNDER. Everything else
 * falls through to IN_DIFFERENCE_LINE.
 */
package com.raldaro.toad.compare.util;

import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.util.string.Str;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineAnnotationPositionCalculator {

    /**
     * Matches one line break or any single whitespace character; it is applied to one-character
     * strings.
     */
    private static final String blanksPattern = "(\\n|\\r\\n|\\r|\\u2029|\\u2028|\\u0085)|[\\s]"; 
    /**
     * A match ending exactly at the position offset means only blanks follow the last line break
     * before it.
     */
    private static final String blanksBeforePattern = ".*(\\n|\\r\\n|\\r|\\u2029|\\u2028|\\u0085)[\\s]*"; 
    private static final String blanksAfterPattern = "[\\s]*(\\n|\\r\\n|\\r|\\u2029|\\u2028|\\u0085).*";
    
    
    public LineAnnotationPositions calculate(Region position,
            Region otherPosition, String script, String otherScript){
        
        String otherObj = otherScript.substring(otherPosition.getOffset(), 
                otherPosition.getOffset()+otherPosition.getLength());
        
        String before = script.substring(0, position.getOffset());
        Pattern beforeRegex = Pattern.compile(blanksBeforePattern);
        
        String after = script.substring(position.getOffset()+position.getLength());
        Pattern afterRegex = Pattern.compile(blanksAfterPattern);
        
        String otherBefore = null;
        // The guard avoids substring(-1). At offset 0, otherBefore stays null, and the offset test
        // in the condition decides first.
        if (otherPosition.getOffset() != 0){
            otherBefore = otherScript.substring(otherPosition.getOffset()-1,otherPosition.getOffset());
        }
        
        String otherAfter = null;
        
        // otherAfter stays null when the region reaches the end of otherScript; the condition
        // checks that length before using it.
        if (otherScript.length() > otherPosition.getOffset()+otherPosition.getLength()){
            otherAfter = otherScript.substring(otherPosition.getOffset()+otherPosition.getLength(),
                    otherPosition.getOffset()+otherPosition.getLength()+1);
        }
        
        if ((otherPosition.getOffset() == 0 || 
                Str.regexMatch(otherBefore, blanksPattern, false) ||
                (!otherObj.isEmpty() && Str.regexMatch(otherObj.substring(0, 1), blanksPattern, false)))   
                &&
                (otherScript.length() <= otherPosition.getOffset()+otherPosition.getLength() ||
                Str.regexMatch(otherAfter, blanksPattern, false)||
                (!otherObj.isEmpty() && Str.regexMatch(otherObj.substring(otherObj.length()-1), blanksPattern, false)))){
        
                // Only a zero-length position, that is an insertion point, can be placed above a
                // line.
                if (position.getLength() == 0 && before != null){
                    Matcher beforeMatcher = beforeRegex.matcher(before);
                    while (beforeMatcher.find()) {
                        // Example: before is "a;\n  " and the offset is 5; the match ends at 5, so
                        // the result is ABOVE.
                        if (beforeMatcher.end() == position.getOffset()) {
                           return LineAnnotationPositions.ABOVE_DIFFERENCE_LINE;
                        }
                    }
                }
                
                
                // Nothing follows the position, so even a non-empty position is placed under the
                // line.
                if (Str.isEmpty(after)){
                    return LineAnnotationPositions.UNDER_DIFFERENCE_LINE;
                }
           
                
                if (position.getLength() == 0){
                    Matcher afterMatcher = afterRegex.matcher(after);
                    while (afterMatcher.find()) {
                        // The match must start at 0, directly at the position end, so that only
                        // blanks sit between the position and the next line break.
                        if (afterMatcher.start() == 0) {
                           return LineAnnotationPositions.UNDER_DIFFERENCE_LINE;
                        }
                    }
                }
                
        }
        
        return LineAnnotationPositions.IN_DIFFERENCE_LINE;
        
    }
    
}
