// Stand-in for Sentry's io.sentry.android.core.q1 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

import androidx.core.util.Consumer;

public class q1 implements Consumer<Object> {
    public final r1_2 owner;
    public Object last;

    public q1(r1_2 owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object value) {
        last = value;
    }
}
