/*
 * Gives each difference item an id and hands back the same id on later requests.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class IdentifiersManager
{
    private int identifierCounter = 0;
    private final Map<IModelDifferenceItem, String> idMap = new HashMap<>();

    public String generateNextId(IModelDifferenceItem diffItem)
    {
        if(!this.idMap.containsKey(diffItem))
        {
            // Ids are "pair" plus the counter zero-padded to five places, e.g. 3 gives pair00003;
            // counts of more than five digits are not padded.
            this.idMap.put(diffItem, String.format("pair%5s", identifierCounter++).replace(' ', '0'));
        }
        return this.idMap.get(diffItem);
    }

    public Optional<String> getId(IModelDifferenceItem diffItem)
    {
        return Optional.ofNullable(this.idMap.get(diffItem));
    }

    public Map<IModelDifferenceItem, String> getIdMap()
    {
        // Returns a copy, so callers cannot change the stored ids.
        return new HashMap<>(this.idMap);
    }
}
