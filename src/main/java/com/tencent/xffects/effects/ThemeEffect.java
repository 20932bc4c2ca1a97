package com.tencent.xffects.effects;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme effect: an Effect that also names the theme's id and the music that goes with it. Made
 * empty it changes nothing in the picture, which is how screens start the engine before a theme is
 * chosen.
 */
public class ThemeEffect extends Effect {
    private String id;
    private final List<String> musicIds = new ArrayList<>();
    private boolean assetMusic;

    public ThemeEffect() {
    }

    /**
     * Takes over the actions, groups and timing of a parsed effect.
     */
    ThemeEffect(Effect effect) {
        name = effect.name;
        label = effect.label;
        cycleLength = effect.cycleLength;
        minVersion = effect.minVersion;
        groups = effect.groups;
        fixedGroups = effect.fixedGroups;
        actions.addAll(effect.actions);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getMusicIds() {
        return musicIds;
    }

    public boolean isAssetMusic() {
        return assetMusic;
    }

    public void setAssetMusic(boolean assetMusic) {
        this.assetMusic = assetMusic;
    }

    @Override
    public Effect copy() {
        Effect copy = super.copy();
        ThemeEffect effect = new ThemeEffect(copy);
        effect.id = id;
        effect.musicIds.addAll(musicIds);
        effect.assetMusic = assetMusic;
        return effect;
    }
}
