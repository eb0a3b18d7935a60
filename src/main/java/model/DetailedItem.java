/*
 * Item extended with media attributes: width and height, skip, click, loop and mute flags, a
 * duration and a format string, all in public mutable fields.
 */
package model;

public class DetailedItem extends Item {

	public int width;
	public int height;
	public boolean skippable;
	public boolean clickable;
	public boolean looping;
	public int duration;
	public boolean muted;
	public String format;

	public DetailedItem(int code, String label, String value, int width, int height,
			boolean skippable, boolean clickable, boolean looping, boolean muted, String fmt) {
		super(code, label, value);
		// This constructor takes no duration, so duration is set to -1; the other constructor
		// stores the value it is given unchanged.
		duration = -1;
		this.width = width;
		this.height = height;
		this.skippable = skippable;
		this.clickable = clickable;
		this.looping = looping;
        this.muted = muted;
		this.format = fmt;
	}

	public DetailedItem(int code, String label, String value, int width, int height,
			boolean skippable, boolean clickable, boolean looping, boolean muted, int duration, String fmt) {
		super(code, label, value);
		this.width = width;
		this.height = height;
		this.skippable = skippable;
		this.clickable = clickable;
		this.looping = looping;
        this.muted = muted;
		this.duration = duration;
		this.format = fmt;
	}
}
