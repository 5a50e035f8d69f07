// Stand-in for the upload SDK's fixed upload zone (Qiniu Zone / FixedZone). The one zone the app uses
// points at the stand-in backend's upload service.
package d.g.a.a;

public final class c_2 {

    /** The fixed upload zone given to the configuration builder. */
    public static final c_2 c = new c_2("http://upload.server.example/");

    private final String upHost;

    private c_2(String upHost) {
        this.upHost = upHost;
    }

    /** URL that form uploads are posted to. */
    public String upHost() {
        return upHost;
    }
}
