// Stand-in for ButterKnife's butterknife.Unbinder (runtime AAR not usable here): what a binding returns.
package butterknife;

public interface Unbinder {
    /** Releases the views bound by the binding. */
    void unbind();
}
