/*
 * A mutable pair of strings; the constructor and set both go through the private setters, so both
 * values are always replaced together, null included.
 */
package error;

public class StringPair {

    private String first;
    private String second;

    public StringPair(String first, String second)
    {
        set(first,second);
    }

    public void set(String first, String second)
    {
        setFirst( first );
        setSecond( second );
    }

    private void setSecond(String second) {
        this.second = second;
    }

    private void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
