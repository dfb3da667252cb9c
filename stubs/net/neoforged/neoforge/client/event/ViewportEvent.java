// Stand-in for NeoForge's viewport events: fog distances and fog colour of a frame.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.shaders.FogShape;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ViewportEvent extends Event {
    /**
     * The values set here are used only when the event is cancelled.
     */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private FogShape fogShape;
        private float nearPlaneDistance;
        private float farPlaneDistance;

        public RenderFog(FogShape fogShape, float nearPlaneDistance, float farPlaneDistance) {
            this.fogShape = fogShape;
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance = farPlaneDistance;
        }

        public FogShape getFogShape() {
            return this.fogShape;
        }

        public void setFogShape(FogShape fogShape) {
            this.fogShape = fogShape;
        }

        public float getNearPlaneDistance() {
            return this.nearPlaneDistance;
        }

        public void setNearPlaneDistance(float distance) {
            this.nearPlaneDistance = distance;
        }

        public float getFarPlaneDistance() {
            return this.farPlaneDistance;
        }

        public void setFarPlaneDistance(float distance) {
            this.farPlaneDistance = distance;
        }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return this.red;
        }

        public void setRed(float red) {
            this.red = red;
        }

        public float getGreen() {
            return this.green;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public float getBlue() {
            return this.blue;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }
    }
}
