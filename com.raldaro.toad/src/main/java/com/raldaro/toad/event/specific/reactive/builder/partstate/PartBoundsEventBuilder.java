/*
 * Builds a part-state event that adds the part's bounds as formatted text, and optionally the id
 * of a related element, to the optional values inherited from the part-state builder. Both add
 * methods return this, so calls can be chained.
 */
package com.raldaro.toad.event.specific.reactive.builder.partstate;

import com.raldaro.toad.event.specific.reactive.ReactiveCustomEvent;

import java.text.MessageFormat;
import java.util.Map;

public class PartBoundsEventBuilder extends PartStateEventBuilder {

    private String relatedElementId = "";
    private String newBounds = "";

    public PartBoundsEventBuilder(ReactiveCustomEvent reactiveCustomEvent, String id) {
        super(reactiveCustomEvent, id);
    }

    public PartBoundsEventBuilder addRelatedElementId(String id) {
        this.relatedElementId = id;
        return this;
    }

    public PartBoundsEventBuilder addNewBounds(int x, int y, int width, int height) {
        // MessageFormat formats each int with the locale's number format, so in an English locale
        // x=1200 becomes "x=1,200", not "x=1200".
        this.newBounds = MessageFormat.format("x={0}, y={1}, width={2}, height={3}", x, y, width, height);
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> map = super.getOptionalValues();
        // The default empty id means no "Part.Related.Id" key is written until addRelatedElementId
        // is called with a non-empty id.
        if (!relatedElementId.isEmpty()) {
            map.put("Part.Related.Id", relatedElementId);
        }
        // This key is always written; it holds an empty string when addNewBounds was never called.
        map.put("Part.New.Bounds", newBounds);
        return map;
    }
}
