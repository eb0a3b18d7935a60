/*
 * Builds an in-memory element tree from an XML string with an XmlPullParser and lets callers query
 * it by slash-separated paths. parseRoot drives walkTree, which reads the events of one element
 * and hands each child start tag to a listener. The listener from parseChildren creates a node,
 * copies its attributes and recurses, so each call consumes exactly one element's subtree before
 * the parent's loop resumes. Each XmlNode holds a name, attributes, children and its direct text,
 * and the collections are created on first add.
 */
package ads.vmap;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlTreeParser {
    public interface ElementListener {
        void onStartElement(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException;
    }

    public static class XmlNode {
        private Map<String, String> attributes;
        private List<XmlNode> children;
        private String name;
        private String text;

        /**
         * The name must be non-null, but it may be empty, as in the placeholder node from
         * selectNodeOrEmpty.
         */
        public XmlNode(String name) {
            Objects.requireNonNull(name, "element name is null.");
            this.name = name;
        }

        /**
         * Matches one path segment per level, ignoring case, and descends only into the first
         * match at each level, so for a/b a later sibling a is never tried when the first a has no
         * b.
         */
        private static XmlNode findChild(XmlNode nodeParent, String[] selector, int index) {
            List<XmlNode> children = nodeParent.getChildren();
            if (children == null) {
                return null;
            }
            String element = selector[index];
            for (int i = 0; i < children.size(); i++) {
                XmlNode child = children.get(i);
                if (child.getName().equalsIgnoreCase(element)) {
                    if (selector.length > index + 1) {
                        return findChild(child, selector, index + 1);
                    }
                    return child;
                }
            }
            return null;
        }

        public void addChild(XmlNode xmlNode) {
            if (this.children == null) {
                this.children = new ArrayList();
            }
            this.children.add(xmlNode);
        }

        public XmlNode selectNode(String path, String delimiters) {
            if (path == null || delimiters == null) {
                throw new NullPointerException("path or separator parameters is null.");
            }
            // delimiters is a regular expression for String.split, and a path made only of
            // delimiters, such as "/", gives no segments and so null.
            String[] tags = path.split(delimiters);
            if (tags.length == 0) {
                return null;
            }
            return findChild(this, tags, 0);
        }

        public String getAttribute(String name) {
            if (this.attributes == null) {
                return null;
            }
            return this.attributes.get(name);
        }

        /**
         * Unlike getChildren, gives an empty list rather than null when there are no children, and
         * a new list on each call.
         */
        public List<XmlNode> getChildrenNamed(String name) {
            List<XmlNode> childrenNamed = new ArrayList();
            if (this.children == null) {
                return childrenNamed;
            }
            for (XmlNode child : this.children) {
                if (child.getName().equalsIgnoreCase(name)) {
                    childrenNamed.add(child);
                }
            }
            return childrenNamed;
        }

        public String getTrimmedText() {
            if (this.text == null) {
                return null;
            }
            return this.text.trim();
        }

        /**
         * A missing node becomes a fresh nameless node with no text or children, so chained calls
         * like select(...).getTrimmedText() return null instead of throwing.
         */
        public XmlNode selectNodeOrEmpty(String path, String separator) {
            XmlNode node = selectNode(path, separator);
            if (node == null) {
                return new XmlNode("");
            }
            return node;
        }

        public void putAttribute(String key, String value) {
            if (this.attributes == null) {
                this.attributes = new HashMap();
            }
            this.attributes.put(key, value);
        }

        public List<XmlNode> getChildren() {
            return this.children;
        }

        public String getName() {
            return this.name;
        }

        public void setText(String text) {
            this.text = text;
        }

        public XmlNode select(String path) {
            return selectNodeOrEmpty(path, "/");
        }
    }

    public interface TextListener {
        void onText(String str);
    }

    /**
     * Returns the first top-level element, or null when there is none or on a parser or I/O error.
     * Namespace processing is not switched on, so element names keep their prefix, as in
     * vmap:AdBreak.
     */
    public static XmlNode parseRoot(String xmlString) {
        try {
            XmlPullParser xmlPullParserNewPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParserNewPullParser.setInput(new StringReader(xmlString));
            final List<XmlNode> list1 = new ArrayList();
            parseElements(xmlPullParserNewPullParser, new ElementListener() {
                @Override
                public void onStartElement(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
                    XmlNode node = new XmlNode(xmlPullParser.getName());
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        String attributeName = xmlPullParser.getAttributeName(i);
                        // A null namespace looks the value up by name alone.
                        node.putAttribute(attributeName, xmlPullParser.getAttributeValue(null, attributeName));
                    }
                    XmlTreeParser.parseChildren(xmlPullParser, node);
                    list1.add(node);
                }
            });
            if (list1.size() > 0) {
                return list1.get(0);
            }
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    // Walks the current element until its end tag; text is reported only when it directly
    // precedes the end tag and no child element has been seen yet.
    protected static void walkTree(XmlPullParser xmlPullParser, ElementListener elementListener, TextListener textListener) throws IOException, XmlPullParserException {
        boolean childSeen = false;
        // An end tag reports the same depth as its start tag, which tells this element's end apart
        // from nested ones. For the document itself the depth is 0, so the loop ends on
        // END_DOCUMENT instead.
        int depth = xmlPullParser.getDepth();
        xmlPullParser.next();
        int eventType = xmlPullParser.getEventType();
        // The event codes are XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4
        // TEXT.
        for (; eventType != 1; eventType = xmlPullParser.next()) {
            // e.g. <a>hi</a> reports "hi", while the whitespace before <b/> in <a> <b/></a> is
            // dropped because a start tag, not an end tag, follows it.
            if (eventType == 4 && !childSeen) {
                String str = xmlPullParser.getText();
                // The event read here is handled by the checks below in the same pass, so an end
                // tag or child start tag right after the text is not skipped.
                eventType = xmlPullParser.next();
                if (eventType == 3 && textListener != null) {
                    textListener.onText(str);
                }
            }
            if (eventType == 2) {
                if (elementListener != null) {
                    // The listeners in this class consume the child's subtree through
                    // parseChildren, so the next event seen here comes after the child's end tag.
                    elementListener.onStartElement(xmlPullParser);
                }
                childSeen = true;
            } else if (eventType == 3 && xmlPullParser.getDepth() == depth) {
                return;
            }
        }
    }

    protected static void parseElements(XmlPullParser xmlPullParser, ElementListener elementListener) throws IOException, XmlPullParserException {
        walkTree(xmlPullParser, elementListener, null);
    }

    /**
     * Adds parentNode's children in document order and sets its text only when the element holds
     * text alone.
     */
    protected static void parseChildren(XmlPullParser xmlPullParser, final XmlNode parentNode) throws IOException, XmlPullParserException {
        walkTree(xmlPullParser, new ElementListener() {
            @Override
            public void onStartElement(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
                XmlNode xmlNode = new XmlNode(xmlPullParser.getName());
                for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                    String attributeName = xmlPullParser.getAttributeName(i);
                    xmlNode.putAttribute(attributeName, xmlPullParser.getAttributeValue(null, attributeName));
                }
                XmlTreeParser.parseChildren(xmlPullParser, xmlNode);
                parentNode.addChild(xmlNode);
            }
        }, new TextListener() {
            @Override
            public void onText(String str) {
                parentNode.setText(str);
            }
        });
    }
}
