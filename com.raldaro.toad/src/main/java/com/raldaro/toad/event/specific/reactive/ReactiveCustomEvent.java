/*
 * Enum that fixes each custom event's id text and category when the constant is declared. getId
 * and getCategory return those two values, which cannot change because both fields are final.
 */
package com.raldaro.toad.event.specific.reactive;

/**
 * Enum specifies and defines possible reactive custom events, each with its id and usage event category.
 * 
 * 
 */
public enum ReactiveCustomEvent {

	//@formatter:off
    DBMS_OUTPUT_MESSAGE_ADDED(
    	"DbmsOutput.MessageAdded", 
    	UsageEventCategory.DBMS_OUTPUT), 

    /**
     * The six PART_* constants share PART_STATE; only DBMS_OUTPUT_MESSAGE_ADDED uses DBMS_OUTPUT.
     */
    PART_OPEN(
    	"Part.Open", 
    	UsageEventCategory.PART_STATE), 

    PART_CLOSED(
    	"Part.Closed", 
    	UsageEventCategory.PART_STATE), 

    PART_VISIBLE(
    	"Part.Visible", 
    	UsageEventCategory.PART_STATE), 

    PART_INVISIBLE(
    	"Part.Invisible", 
    	UsageEventCategory.PART_STATE), 

    PART_DRAGGED(
    	"Part.Dragged", 
    	UsageEventCategory.PART_STATE), 

    PART_RESIZED(
    	"Part.Resized", 
    	UsageEventCategory.PART_STATE);	
    //@formatter:on
	
    private final String id;
    
    private final UsageEventCategory category;

    /**
     * Enum constructors are implicitly private, so only the constants listed above exist, and
     * adding an event means adding a constant here.
     */
    ReactiveCustomEvent(String id, UsageEventCategory category) {
		this.id = id;
		this.category=category;
	}
    
    public UsageEventCategory getCategory() {
		return category;
	}
    
    /**
     * Returns the dotted id, not name(): PART_OPEN.getId() is Part.Open while PART_OPEN.name() is
     * PART_OPEN.
     */
    public String getId() {
		return id;
	}
}
