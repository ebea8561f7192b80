package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity (no registry here serves androidx.fragment),
 * on the test class path only. zxing-android-embedded's IntentIntegrator names it in
 * forSupportFragment, which nothing calls; the JVM's verifier still loads it when IntentIntegrator
 * is first used, where Android's verifier would not.
 */
public class FragmentActivity extends Activity {
}
