/*
 * Cuts each highlight run at the edges of difference ranges, giving every piece the run's color.
 * Differences are sorted by start once, and each run is checked against all of them using only
 * their offsets.
 */
package com.raldaro.toad.compare.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class HighlightsListsMerger
{


    public List<ColorableObject> mergeLists(List<ColorableDifference> diffList, List<ColorableObject> colorList)
    {
        List<ColorableObject> newColors = new ArrayList<>();
        List<ColorableDifference> sortedDiffList = diffList.stream().sorted((o1,o2)-> o1.getStartOffset()-o2.getStartOffset()).collect(Collectors.toList());
        ColorableObject c;
        for (ColorableObject color : colorList)
        {
            int startOffset = color.getStartOffset();
            for (ColorableObject diff : sortedDiffList)
            {
                // The difference starts strictly inside the run, so the part before it is emitted,
                // and if it also ends inside, the part it covers; e.g. run 0-20 with difference
                // 5-10 gives 0-5, 5-10 and finally 10-20.
                if (color.getStartOffset() < diff.getStartOffset() && color.getEndOffset() > diff.getStartOffset())
                {
                    c = new ColorableObject(startOffset, diff.getStartOffset());
                    c.setColor(color.getColor());
                    newColors.add(c);
                    startOffset = diff.getStartOffset();

                    if (diff.getEndOffset() < color.getEndOffset())
                    {
                        c = new ColorableObject(diff.getStartOffset(), diff.getEndOffset());
                        c.setColor(color.getColor());
                        newColors.add(c);
                        startOffset = diff.getEndOffset();
                    }
                }
                else if (color.getStartOffset() < diff.getEndOffset() && color.getEndOffset() > diff.getEndOffset())
                {
                    // The difference began at or before the run's start and ends inside it, so
                    // everything up to its end is emitted.
                    c = new ColorableObject(startOffset, diff.getEndOffset());
                    c.setColor(color.getColor());
                    newColors.add(c);
                    startOffset = diff.getEndOffset();
                }
            }
            // The remainder from the last cut to the run's end is always added.
            c = new ColorableObject(startOffset, color.getEndOffset());
            c.setColor(color.getColor());
            newColors.add(c);
        }
        return newColors;
    }
}
