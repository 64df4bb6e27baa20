package com.norvavel.pkgame.service.parse.impl;

import com.norvavel.pkgame.service.vo.NewBaseInfo;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the service's XML replies into the vo classes: each child element of the root goes to
 * the setter of the same name (case aside); a list setter takes one entry per child element, and
 * a vo-typed setter takes the element's own children.
 */
public class EduParserImpl {

	/** The PK-circle list reply ("903015"). */
	public NewBaseInfo parePKQuanResult(String reqKey, InputStream in) throws Exception {
		return parse(in, NewBaseInfo.class);
	}

	public <T> T parse(InputStream in, Class<T> cls) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getDocumentElement();
		return fill(root, cls);
	}

	/** The entries of the root's list element tag, each read as cls. */
	public <T> List<T> parseList(InputStream in, String tag, Class<T> cls) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getDocumentElement();
		List<T> list = new ArrayList<T>();
		for (Element e : children(root)) {
			if (e.getTagName().equals(tag)) {
				for (Element item : children(e)) {
					list.add(fill(item, cls));
				}
			}
		}
		return list;
	}

	private <T> T fill(Element element, Class<T> cls) throws Exception {
		T obj = cls.newInstance();
		for (Element child : children(element)) {
			Method setter = setter(cls, child.getTagName());
			if (setter != null) {
				setter.invoke(obj, value(child, setter.getGenericParameterTypes()[0]));
			}
		}
		return obj;
	}

	private Object value(Element element, Type type) throws Exception {
		if (type == String.class) {
			return element.getTextContent();
		}
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(element.getTextContent().trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			String text = element.getTextContent().trim();
			return Boolean.valueOf("1".equals(text) || "true".equalsIgnoreCase(text));
		}
		if (type instanceof ParameterizedType) {
			Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
			List<Object> list = new ArrayList<Object>();
			for (Element item : children(element)) {
				list.add(value(item, itemType));
			}
			return list;
		}
		return fill(element, (Class<?>) type);
	}

	private static Method setter(Class<?> cls, String tag) {
		for (Method m : cls.getMethods()) {
			if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase("set" + tag)) {
				return m;
			}
		}
		return null;
	}

	private static List<Element> children(Element element) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
