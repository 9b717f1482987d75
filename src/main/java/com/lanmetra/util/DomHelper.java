package com.lanmetra.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reading XML text into a DOM and writing nodes back to text.
 */
public final class DomHelper {

	private DomHelper() {}

	public static Document parseDocument(String xml) throws Exception {
		// The factory default is not namespace aware, so prefixed names stay as written. Malformed
		// XML throws to the caller.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * The node as XML text without a declaration; empty when it cannot be written.
	 */
	public static String nodeToString(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without this, the text would start with an XML declaration, which does not belong
			// when the node is embedded in other text.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			LogUtils.log("DomHelper", "Cannot write node: " + e);
			// The result is empty rather than null, so callers can use it without a null check.
			return "";
		}
	}
}
