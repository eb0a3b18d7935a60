/*
 * Builds a VastData tree from a VAST XML string in a single pull-parser pass. Each start tag
 * becomes an Element attached under the element still open. Each end tag moves back to that
 * element's parent.
 */
package vast;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads a VAST XML string into {@link VastData}. */
public final class VastParser {

    private VastParser() {
    }

    /**
     * Parses the whole document; element texts (CDATA included) are trimmed. Malformed XML throws
     * XmlPullParserException.
     */
    public static VastData parse(Context context, String xml) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, prefixed names stay as written in getName(), so name look-ups in
        // VastData must match them.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        VastData.Element root = null;
        VastData.Element current = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Map<String, String> attributes = new LinkedHashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                VastData.Element element = new VastData.Element(parser.getName(), attributes);
                // The first start tag has no open element, so it becomes the root.
                if (current == null) {
                    root = element;
                } else {
                    element.parent = current;
                    current.children.add(element);
                }
                current = element;
                // Text is gathered per element from its start tag, so text before a child element
                // is dropped once that child starts.
                text.setLength(0);
            } else if (event == XmlPullParser.TEXT && current != null) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && current != null) {
                // Only leaf elements get a value, e.g. <Ad><AdTitle> x </AdTitle></Ad> gives
                // AdTitle "x" and leaves Ad at its empty default.
                if (current.children.isEmpty()) {
                    current.value = text.toString().trim();
                }
                text.setLength(0);
                current = current.parent;
            }
        }
        // No start tag was seen, so there is no tree to wrap.
        if (root == null) {
            throw new XmlPullParserException("no root element");
        }
        return new VastData(xml, root);
    }
}
