/*
 * Small helpers over the standard DOM API: parse a string into a Document, read an attribute with
 * a fallback, and pull trimmed text from a node's children.
 */
package foundation.codec.gzip;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtils {

	public static Document parse(String xml)
			throws ParserConfigurationException, IOException, SAXException {
		// A fresh factory on each call, so the feature settings below apply only to this parse.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// keep the parser from loading external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the platform parser does not support these features
		}
		// If the features could not be set, parsing goes on with the factory's defaults.
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource source = new InputSource();
		source.setCharacterStream(new StringReader(xml));
		// Malformed input throws SAXException to the caller; nothing is caught here.
		Document doc = builder.parse(source);
		return doc;
	}

	public static String getAttribute(NamedNodeMap attributes, String attrName,
			String defaultValue) {
		// Node.getAttributes gives null for non-element nodes. A null map returns the default, as
		// does a missing attribute.
		if (attributes == null) {
			return defaultValue;
		}
		Node node = attributes.getNamedItem(attrName);
        if (node != null) {
            return node.getNodeValue();
        }
		return defaultValue;
	}

	// returns the first non-blank child text, the last trimmed text if all are blank,
	// or the default when the node has no children
	public static String getTextOrDefault(Node node, String defaultValue) {
		if (node == null) {
			return defaultValue;
		}
		NodeList children = node.getChildNodes();
		int max = children.getLength();
		String text = defaultValue;
		for (int i = 0; i < max; i++) {
			// Every child must be CharacterData, meaning text or CDATA; an element child makes
			// this cast throw ClassCastException. Example: children "  " and " x " return "x",
			// while a single "  " child returns "", not the default.
			CharacterData child = (CharacterData)children.item(i);
			text = child.getData().trim();
			if (!text.isEmpty()) {
				break;
			}
		}
		return text;
	}

	/**
	 * One entry per node, in list order. A null list gives an empty list, and a node without
	 * children contributes "".
	 */
	public static List<String> getTexts(NodeList nodes) {
		List<String> result = new ArrayList<String>();
		if (nodes == null) {
			return result;
		}
		int max = nodes.getLength();
		for (int i = 0; i < max; i++) {
			Node node = nodes.item(i);
			String text = getTextOrDefault(node, "");
			result.add(text);
		}
		return result;
	}

	/**
	 * Returns null when node is null or has no children.
	 */
	public static String getText(Node node) {
		return getTextOrDefault(node, null);
	}
}
