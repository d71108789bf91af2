// Stand-in for the ksoap2-android HTTP transport (the library is served by no registry reachable
// here): a small SOAP 1.1 client over HttpURLConnection, with only the members the project calls.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts the envelope's SoapObject as a SOAP 1.1 request and puts the answer into envelope.bodyIn:
 * the body's first element as a SoapObject, or a SoapFault.
 */
public class HttpTransportSE {
	protected final String url;
	protected final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Opens the connection; subclasses may set it up further (e.g. TLS). */
	protected HttpURLConnection openConnection() throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// Only a SoapObject body is accepted and the envelope's version is never read, so the
		// request is always SOAP 1.1; ksoap2's transport instead has the envelope write itself,
		// which also allows other bodies and SOAP 1.2.
		if (!(envelope.bodyOut instanceof SoapObject)) {
			throw new IOException("bodyOut is not a SoapObject");
		}
		byte[] request = writeEnvelope((SoapObject) envelope.bodyOut).getBytes("UTF-8");

		HttpURLConnection conn = openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();

			int status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is == null) {
				throw new IOException("HTTP " + status);
			}
			byte[] answer = readAll(is);
			// A fault comes with status 500; any other error status without a SOAP body fails here.
			envelope.bodyIn = parseBody(answer, status);
		} finally {
			conn.disconnect();
		}
	}

	private static String writeEnvelope(SoapObject body) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV)
				.append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><v:Body>");
		sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
		writeProperties(sb, body);
		sb.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static void writeProperties(StringBuilder sb, SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			String name = obj.getPropertyName(i);
			Object value = obj.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:nil=\"true\"/>");
			} else if (value instanceof SoapObject) {
				sb.append('<').append(name).append('>');
				writeProperties(sb, (SoapObject) value);
				sb.append("</").append(name).append('>');
			} else {
				// Plain values go out as bare text with no i:type attribute, whereas ksoap2's
				// serialization envelope adds such a type attribute by default.
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}

	private static Object parseBody(byte[] answer, int status) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			doc = dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(answer));
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage());
		} catch (org.xml.sax.SAXException e) {
			if (status >= 400) {
				throw new IOException("HTTP " + status);
			}
			throw new XmlPullParserException(e.getMessage());
		}
		NodeList bodies = doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
		if (bodies.getLength() == 0) {
			throw new XmlPullParserException("no SOAP Body");
		}
		Element first = firstChildElement(bodies.item(0));
		if (first == null) {
			return null;
		}
		if ("Fault".equals(localName(first))) {
			return new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"),
					childText(first, "faultactor"));
		}
		return toSoapObject(first);
	}

	private static SoapObject toSoapObject(Element e) {
		SoapObject obj = new SoapObject(e.getNamespaceURI(), localName(e));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) n;
			if (firstChildElement(child) != null) {
				obj.addProperty(localName(child), toSoapObject(child));
			} else if ("true".equals(child.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
				obj.addProperty(localName(child), null);
			} else {
				// A leaf element becomes a String here, where ksoap2 gives a SoapPrimitive, so
				// casting such a property to SoapPrimitive fails against this stub.
				obj.addProperty(localName(child), child.getTextContent());
			}
		}
		return obj;
	}

	private static Element firstChildElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(n))) {
				return n.getTextContent();
			}
		}
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}
}
