package calvifen.wandsandroses.item;

/** Projectile variants of the magic thistle fired by the wands. */
public enum MagicThistleKind {
    /**
     * BaseWandItem builds shot tag keys from name(), so renaming a constant changes the key stored
     * on wand stacks.
     */
    ROSE,
    TOXIC,
    SCORCHING,
    SCORCHING_CHARGED,
    SCORCHING_FULL,
    FREEZING,
    FREEZING_CHARGED,
    FREEZING_FULL,
    JINX,
    JINX_CHARGED,
    TIME_SNARE,
    GOATIFY
}
