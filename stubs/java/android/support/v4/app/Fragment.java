/* Stand-in for the pre-AndroidX support library (com.android.support), which arouter-api 1.5.2 calls. */
package android.support.v4.app;

/** arouter-compiler 1.5.2 and arouter-api look this pre-AndroidX class up; no fragment extends it. */
public class Fragment {
    /**
     * setArguments keeps nothing here; the support Fragment stores the bundle for getArguments.
     */
    public void setArguments(android.os.Bundle args) {}
}
