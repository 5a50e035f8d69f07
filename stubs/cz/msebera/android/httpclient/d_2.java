// Stand-in for the httpclient Header interface under its obfuscated name d_2
// (cz.msebera.android.httpclient.Header). The response headers handed to
// com.loopj.android.http.d0 callbacks are of this type.
package cz.msebera.android.httpclient;

public interface d_2 extends Header {
}
