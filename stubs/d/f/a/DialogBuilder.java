// Stand-in for the bottom list dialog (d.f.a.DialogBuilder, same role as d.f.a.b_2): built by
// DialogBuilder.u(context)...a(), its rows reported to an OnItemClickListener.
package d.f.a;

import android.content.Context;
import android.widget.ListAdapter;

public class DialogBuilder extends b_2 {

    DialogBuilder(b_2.Builder builder) {
        super(builder);
    }

    /** newDialog */
    public static Builder u(Context context) {
        return new Builder(context);
    }

    /** The builder of a DialogBuilder dialog; a() gives a DialogBuilder. */
    public static class Builder extends b_2.Builder {

        Builder(Context context) {
            super(context);
        }

        @Override
        public Builder C(i holder) {
            super.C(holder);
            return this;
        }

        @Override
        public Builder z(boolean cancelable) {
            super.z(cancelable);
            return this;
        }

        @Override
        public Builder I(int gravity) {
            super.I(gravity);
            return this;
        }

        @Override
        public Builder x(ListAdapter adapter) {
            super.x(adapter);
            return this;
        }

        @Override
        public Builder R(o listener) {
            super.R(listener);
            return this;
        }

        /** setOnItemClickListener (the DialogBuilder family) */
        public Builder R(OnItemClickListener listener) {
            onItemClickListener = listener;
            return this;
        }

        @Override
        public Builder E(boolean expanded) {
            super.E(expanded);
            return this;
        }

        @Override
        public Builder B(int height) {
            super.B(height);
            return this;
        }

        @Override
        public Builder U(int colorRes) {
            super.U(colorRes);
            return this;
        }

        @Override
        public DialogBuilder a() {
            return new DialogBuilder(this);
        }
    }
}
