// Stand-in for the ksoap2-android SOAP fault (the library is served by no registry reachable here);
// only the members the project calls.
package org.ksoap2;

import java.io.IOException;

/**
 * A Fault element read from a SOAP answer.
 */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public String faultactor;

	public SoapFault(String faultcode, String faultstring, String faultactor) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
		this.faultactor = faultactor;
	}
}
