// Stand-in for the Distant Horizons fog settings a handler may change, as fractions of its render distance.
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

public class DhApiMutableFogRenderParam {
    private float farFogStartPercent;
    private float farFogEndPercent;

    public DhApiMutableFogRenderParam(float farFogStartPercent, float farFogEndPercent) {
        this.farFogStartPercent = farFogStartPercent;
        this.farFogEndPercent = farFogEndPercent;
    }

    public float getFarFogStartPercent() {
        return this.farFogStartPercent;
    }

    public void setFarFogStartPercent(float percent) {
        this.farFogStartPercent = percent;
    }

    public float getFarFogEndPercent() {
        return this.farFogEndPercent;
    }

    public void setFarFogEndPercent(float percent) {
        this.farFogEndPercent = percent;
    }
}
