package app.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateNotifier implements Runnable {
    public final RolloutsStateSubscriber subscriber;
    public final RolloutsState state;
    public final int type;

    /**
     * Type is stored first, but it does not change what run() delivers.
     */
    public RolloutsStateNotifier(RolloutsStateSubscriber subscriber, RolloutsState state, int i) {
        this.type = i;
        this.subscriber = subscriber;
        this.state = state;
    }

    @Override
    public final void run() {
        int i = this.type;
        RolloutsStateSubscriber subscriber = this.subscriber;
        RolloutsState state = this.state;
        // Both branches make the same call, so any type value gives the same result.
        switch (i) {
            case 0:
                subscriber.a(state);
                return;
            default:
                subscriber.a(state);
                return;
        }
    }
}
