package d.b.e.a.a;

import android.content.Context;

/**
 * Stand-in for a third-party start-up call that MainApp makes under this shrunk name; the code
 * does not say which library it was, so it does nothing.
 */
public class n {

    public static void j(Context context) {
    }
}
