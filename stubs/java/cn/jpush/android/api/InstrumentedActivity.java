// Stand-in for the push SDK's activity base class: a plain Activity, nothing is instrumented.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
