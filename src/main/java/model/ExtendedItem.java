/*
 * Item carrying a second code and label alongside the base code, label and value.
 */
package model;

public class ExtendedItem extends Item {
	
	public int extraCode;
	public String extraLabel;

	public ExtendedItem(int code, String label, String value, int extraCode, String extraLabel) {
		super(code, label, value);
		this.extraCode = extraCode;
		this.extraLabel = extraLabel;
	}
}
