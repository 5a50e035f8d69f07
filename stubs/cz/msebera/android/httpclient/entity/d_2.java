// Stand-in for the httpclient ByteArrayEntity under its obfuscated name d_2
// (cz.msebera.android.httpclient.entity.ByteArrayEntity): the real ByteArrayEntity of the served
// httpclient jar, with d(Header) as setContentType.
package cz.msebera.android.httpclient.entity;

import cz.msebera.android.httpclient.Header;

public class d_2 extends ByteArrayEntity {

    public d_2(byte[] content) {
        super(content);
    }

    /** setContentType(Header) */
    public void d(Header contentType) {
        setContentType(contentType);
    }
}
