/*
 * Holds two standalone helpers. One gives an MD5 digest as lowercase hex, and the other parses an
 * XML document flat into a map from child tag to text.
 */
package com.xp.dysdk;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DYUtils {

	//MD5，十六进制小写
	public static String getMD5(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(input.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xFF gives the byte as 0..255, and %02x pads it to two digits, so 10 becomes
				// "0a".
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields an empty string instead of an exception.
			return "";
		}
	}

	//根节点下各子节点的名称和文字
	public static HashMap<String, String> parseXML(String xml) throws Exception {
		HashMap<String, String> result = new HashMap<String, String>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Only direct element children of the root are kept, and text between them is skipped.
			// A repeated tag name keeps the last text, and a nested element's text is joined into
			// its parent's.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				result.put(node.getNodeName(), node.getTextContent());
			}
		}
		return result;
	}
}
