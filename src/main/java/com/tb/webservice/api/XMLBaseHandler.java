package com.tb.webservice.api;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * SAX解析基类. While an element is open, getTagName() gives its name and
 * mstringBuilderParmxmlBuffer collects its text; a subclass reads both in endElement before
 * calling super.endElement, which clears them. An element that contains other elements therefore
 * reaches its end with a null buffer.
 */
public class XMLBaseHandler extends DefaultHandler {
	protected StringBuilder mstringBuilderParmxmlBuffer = null;
	private String mszTagName = null;

	public String getTagName() {
		return mszTagName;
	}

	/**
	 * Returns false when the text is null or is not well-formed XML.
	 */
	public boolean parse(String szXml) {
		if (szXml == null) {
			return false;
		}
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(szXml)), this);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		mszTagName = (localName == null || localName.length() == 0) ? qName : localName;
		mstringBuilderParmxmlBuffer = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (mstringBuilderParmxmlBuffer != null) {
			mstringBuilderParmxmlBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		mstringBuilderParmxmlBuffer = null;
		mszTagName = null;
	}
}
