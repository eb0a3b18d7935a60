package vast;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed VAST document: the element tree plus look-ups by element name. Methods that take a
 * String scope accept an ad id (from {@link #getAdId()}) for that ad's elements, anything else
 * (such as {@link #getDocument()}) for the whole document. Look-ups never return null.
 */
public class VastData {

    /** One XML element: name, attributes, trimmed text and child elements. */
    public static class Element {
        final String name;
        final Map<String, String> attributes;
        final List<Element> children = new ArrayList<>();
        Element parent;
        String value = "";

        Element(String name, Map<String, String> attributes) {
            this.name = name;
            this.attributes = attributes == null ? new LinkedHashMap<>() : attributes;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getAttributes() {
            return attributes;
        }

        public String getValue() {
            return value;
        }
    }

    /** A MediaFile element; its text is the file URL. */
    public static class MediaFile extends Element {
        MediaFile(Element element) {
            super(element.name, element.attributes);
            value = element.value;
        }

        public String getUrl() {
            return value;
        }
    }

    /** A resource element (e.g. StaticResource) and the kind of element that holds it (Icon, Companion ...). */
    public static class Resource extends Element {
        private final String type;

        Resource(Element element) {
            super(element.name, element.attributes);
            value = element.value;
            type = element.parent == null ? "" : element.parent.name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return value;
        }
    }

    private final String document;
    private final Element root;
    private final Element ad;
    private final String adId;

    VastData(String document, Element root) {
        this.document = document;
        this.root = root;
        List<Element> ads = new ArrayList<>();
        collect(root, "Ad", ads);
        ad = ads.isEmpty() ? null : ads.get(0);
        String id = ad == null ? null : ad.attributes.get("id");
        // An Ad without an id still needs a key that scopes look-ups to it.
        adId = ad == null ? "" : TextUtils.isEmpty(id) ? "#1" : id;
    }

    /** The raw XML this data was parsed from. */
    public String getDocument() {
        return document;
    }

    public Element getRoot() {
        return root;
    }

    /** Key of the (first) Ad element; empty when the document has no ad. */
    public String getAdId() {
        return adId;
    }

    /** Scope key of the ad, for the String-scoped look-ups. */
    public String getAdNode() {
        return adId;
    }

    /** Texts of the elements named name. */
    public List<String> getElementValues(String scope, String name) {
        return findValues(scopeOf(scope), name);
    }

    public List<String> getTexts(String scope, String name) {
        return findValues(scopeOf(scope), name);
    }

    /** Elements named name whose "event" attribute is event, e.g. ("Tracking", "start"). */
    public List<Element> getElements(String scope, String name, String event) {
        List<Element> result = new ArrayList<>();
        for (Element e : find(scopeOf(scope), name)) {
            if (TextUtils.equals(e.attributes.get("event"), event)) {
                result.add(e);
            }
        }
        return result;
    }

    /** Values of attribute attr on the elements named name that have it. */
    public List<String> getAttributeValues(String scope, String name, String attr) {
        List<String> result = new ArrayList<>();
        for (Element e : find(scopeOf(scope), name)) {
            String v = e.attributes.get(attr);
            if (v != null) {
                result.add(v);
            }
        }
        return result;
    }

    /** Resource elements named name whose creativeType is creativeType (case-insensitive). */
    public List<Resource> getResources(String scope, String name, String creativeType) {
        List<Resource> result = new ArrayList<>();
        for (Element e : find(scopeOf(scope), name)) {
            String type = e.attributes.get("creativeType");
            if (type != null && type.equalsIgnoreCase(creativeType)) {
                result.add(new Resource(e));
            }
        }
        return result;
    }

    /** Media files named name of MIME type type, in document order. */
    public List<MediaFile> findMediaFiles(Element scope, String name, String type) {
        List<MediaFile> result = new ArrayList<>();
        for (Element e : find(scope, name)) {
            String t = e.attributes.get("type");
            if (t != null && t.equalsIgnoreCase(type) && !TextUtils.isEmpty(e.value)) {
                result.add(new MediaFile(e));
            }
        }
        return result;
    }

    public List<String> findValues(Element scope, String name) {
        List<String> result = new ArrayList<>();
        for (Element e : find(scope, name)) {
            result.add(e.value);
        }
        return result;
    }

    private Element scopeOf(String scope) {
        return ad != null && TextUtils.equals(scope, adId) ? ad : root;
    }

    private static List<Element> find(Element scope, String name) {
        if (scope == null || name == null) {
            return Collections.emptyList();
        }
        List<Element> result = new ArrayList<>();
        collect(scope, name, result);
        return result;
    }

    private static void collect(Element e, String name, List<Element> out) {
        if (name.equals(e.name)) {
            out.add(e);
        }
        for (Element c : e.children) {
            collect(c, name, out);
        }
    }
}
