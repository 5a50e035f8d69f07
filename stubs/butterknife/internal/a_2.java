// Stand-in for ButterKnife's butterknife.internal.DebouncingOnClickListener under its obfuscated
// name a_2 (runtime AAR not usable here); bindings override doClick(View).
package butterknife.internal;

public abstract class a_2 extends DebouncingOnClickListener {
}
