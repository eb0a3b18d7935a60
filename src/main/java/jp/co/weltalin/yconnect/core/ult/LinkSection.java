package jp.co.weltalin.yconnect.core.ult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section of links shown on a login screen (e.g. "contents"), in the order added; each link is
 * an {@link UltItem} of this section.
 */
public class LinkSection {

    private final String name;
    private final List<UltItem> items = new ArrayList<UltItem>();

    public LinkSection(String name) {
        this.name = name;
    }

    /** Adds the link named slk at position pos. */
    public void add(String slk, String pos) {
        items.add(new UltItem(name, slk, pos));
    }

    public String getName() {
        return name;
    }

    public List<UltItem> getItems() {
        return Collections.unmodifiableList(items);
    }
}
