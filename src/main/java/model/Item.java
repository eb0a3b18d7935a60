/*
 * Base holder of a code, label and value in public mutable fields.
 */
package model;

public class Item {

	public int code;
	public String label;
	public String value;

	public Item(int code, String label, String value) {
		this.code = code;
		this.label = label;
		this.value = value;
	}
}
