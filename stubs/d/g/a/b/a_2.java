// Stand-in for the upload SDK's configuration (Qiniu Configuration) and its builder.
package d.g.a.b;

import d.g.a.a.c_2;

public final class a_2 {

    final c_2 zone;

    private a_2(b_2 builder) {
        this.zone = builder.zone;
    }

    /** Configuration builder. */
    public static class b_2 {

        private c_2 zone;

        /** Sets the upload zone. */
        public b_2 x(c_2 zone) {
            this.zone = zone;
            return this;
        }

        /** Builds the configuration. */
        public a_2 m() {
            return new a_2(this);
        }
    }
}
