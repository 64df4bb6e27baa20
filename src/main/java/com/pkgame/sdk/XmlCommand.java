package com.pkgame.sdk;

import java.io.DataInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A request of the PK platform. toString() is the XML body that HttpExecutor posts; read parses the
 * XML reply into retValue (each child of the root under its tag: a nested map when it has child
 * elements, else its text) and then calls analyzeRetValueTree.
 */
public abstract class XmlCommand {
	protected HashMap retValue = new HashMap();

	public void read(DataInputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(in).getDocumentElement();
		retValue = toMap(root);
		analyzeRetValueTree();
	}

	static HashMap toMap(Element element) {
		HashMap map = new HashMap();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				boolean nested = false;
				for (Node c = child.getFirstChild(); c != null; c = c.getNextSibling()) {
					nested |= c instanceof Element;
				}
				map.put(child.getTagName(), nested ? toMap(child) : child.getTextContent());
			}
		}
		return map;
	}

	protected void analyzeRetValueTree() {
	}
}
