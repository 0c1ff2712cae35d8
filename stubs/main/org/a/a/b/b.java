// Stand-in for Commons Lang 2.x NotImplementedException (obfuscated name); hands on to commons-lang 2.6.
package org.a.a.b;

public class b extends org.apache.commons.lang.NotImplementedException {

	public b() {
		super();
	}

	public b(String message) {
		super(message);
	}
}
