// Stand-in for the game's entity types, a few mobs with their category.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> ZOMBIE = new EntityType<>("zombie", MobCategory.MONSTER);
    public static final EntityType<Entity> SPIDER = new EntityType<>("spider", MobCategory.MONSTER);
    public static final EntityType<Entity> COW = new EntityType<>("cow", MobCategory.CREATURE);

    private final String name;
    private final MobCategory category;

    private EntityType(String name, MobCategory category) {
        this.name = name;
        this.category = category;
    }

    public MobCategory getCategory() {
        return this.category;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
