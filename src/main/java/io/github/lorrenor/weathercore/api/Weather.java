/*
 * Base for one active weather: it holds the level, its type, the scope it covers and a countdown
 * of remaining ticks, while subclasses hook drawing, ticking and extra saved data. init must run
 * before scope(), type() or the tick methods are used, since those fields start null.
 * WeatherManager decrements the countdown and calls onServerTick; on the client, onClientTick
 * samples points from the scope and passes sky-exposed ones to drawParticle.
 */
package io.github.lorrenor.weathercore.api;

import io.github.lorrenor.weathercore.WeatherCore;

import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public abstract class Weather {
    private Level level;
    private WeatherType<?> type;

    private Scope scope;

    /**
     * Declared before uuid because field initializers run in order and the uuid is drawn from this
     * source.
     */
    protected RandomSource random = RandomSource.create();

    public int getTickCounter() {
        return tickCounter;
    }

    private int tickCounter = 0;

    private int timeLeft;

    @SuppressWarnings("UnstableApiUsage")
    protected UUID uuid = Mth.createInsecureUUID(this.random);
    protected String stringUUID = this.uuid.toString();

    @OnlyIn(Dist.CLIENT)
    public WeatherRenderer<?> renderer;

    public boolean isFadingOut = false;

    public float fade = 0.0F;

    protected Weather() {
        // Default constructor
    }

    /**
     * Takes the duration bounds from the type; the overload below draws timeLeft inclusively
     * between them.
     */
    protected void init(Level level, WeatherType<?> type, Scope scope) {
        this.init(level, type, scope, type.minDuration(), type.maxDuration());
    }

    protected final void init(Level level, WeatherType<?> type, Scope scope, int minDuration, int maxDuration) {
        this.level = level;
        this.type = type;
        this.scope = scope;
        this.timeLeft = random.nextIntBetweenInclusive(minDuration, maxDuration);
    }

    protected List<Entity> getExposedEntities()
    {
        // Keeps entities whose block can see the sky and whose position has positive intensity in
        // this weather's scope; on a client level it throws instead.
        if(level instanceof ServerLevel world) {
            return StreamSupport.stream(world.getAllEntities().spliterator(), false)
                    .filter((Entity e) -> level.canSeeSky(e.blockPosition()) && this.scope().intensityAt(e.position()) > 0.0F)
                    .toList();
        }
        throw new IllegalStateException("getExposedEntities can only be called on the server");
    }
    public boolean is(TagKey<WeatherType<?>> tag)
    {
        // Matches by identity of the WeatherType object against each entry of the registry tag.
        return WeatherCore.WEATHER_REGISTRY.getOrCreateTag(tag).stream().anyMatch(e-> e.value()==this.type());
    }

    public int getTimeLeft()
    {
        return this.timeLeft;
    }

    public void setTimeLeft(int timeLeft)
    {
        this.timeLeft = timeLeft;
    }

    @OnlyIn(Dist.CLIENT)
    public WeatherRenderer<?> createRenderer() {
        return new WeatherRenderer<>(this);
    }

    public void drawParticle(LevelAccessor world, BlockPos pos) {}
    public void onClientTick(ClientLevel world)
    {
        this.tickCounter++;
        var minecraft = Minecraft.getInstance();
        var player = minecraft.player;
        if(player==null)
            return;
        // When the local player is outside the scope, range and particle count are tripled, with
        // range still capped at the render distance in blocks. Example: maxParticleRange 32
        // outside the scope becomes 96, below the cap of 128 at 8 chunks.
        int distanceMultiplier = this.scope().intensityAt(player.position()) <= 0.0F ? 3:1;
        // Sampling starts 4 blocks above the player, and only positions with open sky reach
        // drawParticle.
        Iterable<BlockPos> points = this.scope().getRandomPointsAround(world,
                player.blockPosition().above(4),
                Math.min(this.type().maxParticleRange*distanceMultiplier,minecraft.options.getEffectiveRenderDistance()*16),
                this.type().maxParticleAmount*distanceMultiplier);
        for(BlockPos pos : points)
            if(world.canSeeSky(pos))
                this.drawParticle(world,pos);

    }
    public void onServerTick(ServerLevel world)
    {
        this.tickCounter++;
    }

    public Scope scope() {
        return this.scope;
    }

    public Level level()
    {
        return level;
    }

    public WeatherType<?> type() {
        return this.type;
    }

    public UUID uuid() {
        return this.uuid;
    }

    /**
     * Replaces the random uuid with one supplied from saved or synced data, keeping the string
     * form in step.
     */
    public void setSyncUuid(UUID uuid) {
        this.uuid = uuid;
        this.stringUUID = uuid.toString();
    }

    //Save data
    public CompoundTag saveNbt() {
        return new CompoundTag();
    }

    public void loadNbt(CompoundTag tag) {}




}
