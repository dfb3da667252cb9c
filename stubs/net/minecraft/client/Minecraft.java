// Stand-in for the game's client: its tick and frame loop, sounds, and what the last frame showed.
package net.minecraft.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.seibel.distanthorizons.api.DhApi;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final ProfilerFiller profiler = new ProfilerFiller();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean pause;
    public ClientLevel level;
    public LocalPlayer player;

    // What the last frame showed.
    public Music music;
    public FogShape fogShape;
    public float fogNear;
    public float fogFar;
    public float[] fogColor;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public ProfilerFiller getProfiler() {
        return this.profiler;
    }

    public Entity getCameraEntity() {
        // Always the player here; the game's camera entity can be another entity, as when
        // spectating.
        return this.player;
    }

    public boolean isPaused() {
        return this.pause;
    }

    public void pauseGame(boolean pause) {
        this.pause = pause;
    }

    /**
     * Queues work to run on the client at the start of its next tick.
     */
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /**
     * Leaves the world: tells the handlers, drops the packets not yet handled, stops every sound
     * and forgets the level and player.
     */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        this.tasks.clear();
        this.soundManager.stop();
        this.level = null;
        this.player = null;
    }

    public void tick() {
        while (!this.tasks.isEmpty()) this.tasks.poll().run();
        if (this.player != null && !this.pause) {
            this.player.tick();
            this.soundManager.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Picks the music and computes the fog of one frame; vanilla fog starts a tenth of the render
     * distance (4 to 64 blocks) before its end, and its values hold unless a handler cancels.
     */
    public void renderFrame() {
        if (this.player == null) return;
        this.gameRenderer.getMainCamera().setup(this.getCameraEntity());
        this.music = NeoForge.EVENT_BUS.post(new SelectMusicEvent(Musics.GAME)).getMusic();

        float far = this.options.getEffectiveRenderDistance() * 16;
        float near = far - Math.clamp(far / 10, 4F, 64F);
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(FogShape.CYLINDER, near, far));
        this.fogShape = fog.isCanceled() ? fog.getFogShape() : FogShape.CYLINDER;
        this.fogNear = fog.isCanceled() ? fog.getNearPlaneDistance() : near;
        this.fogFar = fog.isCanceled() ? fog.getFarPlaneDistance() : far;

        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.75F, 0.85F, 1F));
        this.fogColor = new float[]{color.getRed(), color.getGreen(), color.getBlue()};

        if (ModList.get().isLoaded("distanthorizons")) DhApi.renderFog();
    }
}
