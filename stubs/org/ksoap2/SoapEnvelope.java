// Stand-in for the ksoap2-android SOAP envelope (the library is served by no registry reachable here);
// only the members the project calls.
package org.ksoap2;

/**
 * A SOAP envelope: the version and the body going out and coming back.
 */
public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final int VER11 = 110;

	/** Envelope namespace of SOAP 1.1, used for both versions. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request body, normally a SoapObject. */
	public Object bodyOut;
	/** The answer: a SoapObject, a SoapFault, or null before a call. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
