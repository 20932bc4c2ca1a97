package com.tencent.xffects;

import com.tencent.oscar.R;

/**
 * Raw resources holding the fragment shaders that are too long to keep in code.
 */
public final class ShaderIds {
    public static final int offset_alpha_blend_fragment_shader = R.raw.offset_alpha_blend_fragment_shader;
    public static final int radial_scale_wipe_fragment_shader = R.raw.radial_scale_wipe_fragment_shader;
    public static final int tile_fragment_shader = R.raw.tile_fragment_shader;

    private ShaderIds() {
    }
}
