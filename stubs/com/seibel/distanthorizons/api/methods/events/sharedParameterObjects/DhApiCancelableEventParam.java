// Stand-in for the Distant Horizons parameter of a cancelable event.
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

public class DhApiCancelableEventParam<T> {
    public final T value;

    public DhApiCancelableEventParam(T value) {
        this.value = value;
    }
}
