/*
 * Turns one parsed ActionConfig into a configured TimedAction. It matches the config's name
 * against a fixed set of effect names, then fills effect-specific fields from the config, and for
 * some effects from files under the material's directory. After the branch, every created action
 * gets the shared timing fields, converted from seconds to milliseconds. An unknown name, or
 * "gaussian_blur" when blur is unsupported, yields null plus an error log, so callers must accept
 * a null result. The three_rotate branch relabels and sorts the config's layer list in place, and
 * the blend branch rewrites config.blendType, so the passed config is changed by this call.
 */
package com.tencent.xffects.effects;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.utils.EffectLogger;
import com.tencent.xffects.effects.action.BlendEffect;
import com.tencent.xffects.effects.action.RadialScaleWipeEffect;
import com.tencent.xffects.effects.action.CameftPresetEffect;
import com.tencent.xffects.effects.action.CarouselAction;
import com.tencent.xffects.effects.action.NineTileAction;
import com.tencent.xffects.effects.action.ThreeRotateAction;
import com.tencent.xffects.effects.action.FreezeFrameAction;
import com.tencent.xffects.effects.action.FlipEffect;
import com.tencent.xffects.effects.action.FrameDelayEffect;
import com.tencent.xffects.effects.action.LayerAction;
import com.tencent.xffects.effects.action.LayerBlendAction;
import com.tencent.xffects.effects.action.MultiLayerEffect;
import com.tencent.xffects.effects.action.OffsetEffect;
import com.tencent.xffects.effects.action.GaussianBlurEffect;
import com.tencent.xffects.effects.action.RepeatEffect;
import com.tencent.xffects.effects.action.RotateEffect;
import com.tencent.xffects.effects.action.ScaleEffect;
import com.tencent.xffects.effects.action.ShaderEffect;
import com.tencent.xffects.effects.action.MiddleMirrorEffect;
import com.tencent.xffects.effects.action.SnapshotEffect;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.effects.action.ColorAction;
import com.tencent.xffects.effects.blend.BlendModeFilter;
import com.tencent.xffects.effects.action.blend.ColorBlendFilter;
import com.tencent.xffects.effects.lyrics.LyricSlideFilter;
import com.tencent.xffects.effects.lyrics.LyricTypewriterFilter;
import com.tencent.xffects.effects.lyrics.LyricsBrushEffect;
import com.tencent.xffects.effects.lyrics.LyricsTextEffect;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.model.LayerConfig;
import com.tencent.xffects.model.config.ActionConfig;
import com.tencent.xffects.model.config.GridCell;
import com.tencent.xffects.model.config.LayerAnimation;
import com.tencent.xffects.model.config.LineConfig;
import com.tencent.xffects.model.config.ScaleKeyframe;
import com.tencent.xffects.util.TextFileReader;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class EffectActionFactory {

    /**
     * Name matching is case-sensitive and the first matching branch wins; each branch assigns
     * action, and the shared block at the end runs only when one did.
     */
    public static TimedAction createAction(ActionConfig config, EffectMaterial material) {
        TimedAction action = null;
        // When the platform lacks blur support, "gaussian_blur" matches no later branch, so it
        // ends in the null-and-log path below.
        if (AppContext.supportsBlur() && config.name.equals("gaussian_blur")) {
            action = new GaussianBlurEffect();

        } else if (config.name.equals("scale")) {    // 缩放 ScaleEffect
            action = new ScaleEffect();

        } else if (config.name.equals("rotate")) { // 旋转 RotateEffect
            action = new RotateEffect();

        } else if (config.name.equals("mirror")) {
            FlipEffect effect = new FlipEffect();
            effect.setHorizontal(config.horizontally);
            effect.setVertical(config.vertically);
            action = effect;

        } else if ("middle_mirror".equals(config.name)) {
            MiddleMirrorEffect effect = new MiddleMirrorEffect();
            effect.setOptions(config.horizontally, config.vertically);
            action = effect;

        } else if (config.name.equals("fade_transform")) {  // 渐隐渐显 MultiLayerEffect
            MultiLayerEffect effect = new MultiLayerEffect();
            action = effect;
            // Null entries in the layer list are skipped, and each remaining LayerAnimation
            // becomes a LayerConfig in list order; the triple_fade_transform, blink and two_trail
            // branches use the same loop.
            for (LayerAnimation layerAnim : config.layers) {
                if (layerAnim != null) {
                    effect.addLayer(layerAnim.toLayerConfig());
                }
            }
        } else if (config.name.equals("triple_fade_transform")) { // LayerBlendAction
            LayerBlendAction effect = new LayerBlendAction();
            action = effect;
            for (LayerAnimation layerAnim : config.layers) {
                if (layerAnim != null) {
                    effect.addLayer(layerAnim.toLayerConfig());
                }
            }
        } else if (config.name.equals("blink")) {   // 闪烁 LayerAction
            LayerAction effect = new LayerAction();
            action = effect;
            for (LayerAnimation layerAnim : config.layers) {
                if (layerAnim != null) {
                    effect.addLayer(layerAnim.toLayerConfig());
                }
            }
        } else if (config.name.equals("two_trail")) {  // 双影 BlendEffect
            BlendEffect effect = new BlendEffect();
            action = effect;
            for (LayerAnimation layerAnim : config.layers) {
                if (layerAnim != null) {
                    effect.addLayer(layerAnim.toLayerConfig());
                }
            }
            // blendType is copied as given here, unlike the blend branch below, which may rewrite
            // it first.
            effect.blendMode = config.blendType;
        } else if (config.name.equals("filter")) {  // 滤镜 CameftPresetEffect
            action = new CameftPresetEffect(config.filterFid);

        } else if (config.name.equals("blend")) {  // 混合 BlendModeFilter
            // An "alpha" blend is qualified by its mask id, e.g. alphaMask 2 gives "alpha_2"; the
            // result is written back into the config, so a second call with the same config sees
            // "alpha_2" and skips this step.
            if ("alpha".equals(config.blendType)) {
                config.blendType = "alpha_" + config.alphaMask;
            }

            // The mask video path is resolved under the material directory, and the config's
            // repeat flag is reused as the filter's enabled flag.
            action = new BlendModeFilter(config.blendType, material.getPath() + File.separator + config.maskVideo);
            ((BlendModeFilter) action).setEnabled(config.repeat);
        } else if ("color_blend".equals(config.name)) {  // 颜色混合 ColorBlendFilter
            ColorBlendFilter effect = new ColorBlendFilter();
            // Channel values are scaled from 0–255 to 0–1, e.g. 128 becomes about 0.502; alpha is
            // passed through unscaled.
            effect.red = (float) config.red / 255;
            effect.green = (float) config.green / 255;
            effect.blue = (float) config.blue / 255;
            effect.alpha = config.alpha;
            effect.type = config.type;
            action = effect;

        } else if ("color".equals(config.name)) {  // 颜色 ColorAction
            ColorAction effect = new ColorAction();
            effect.red = (float) config.red / 255;
            effect.green = (float) config.green / 255;
            effect.blue = (float) config.blue / 255;
            action = effect;
        } else if ("still_image".equals(config.name)) { // 静止画面 SnapshotEffect
            action = new SnapshotEffect();
        } else if ("freeze".equals(config.name)) { // 定格 FreezeFrameAction
            FreezeFrameAction effect = new FreezeFrameAction();
            effect.startValue = config.alphaBegin;
            effect.endValue = config.alphaEnd;
            action = effect;
        } else if ("carousel".equals(config.name)) { // 轮播 CarouselAction
            action = new CarouselAction();

        } else if ("repeat".equals(config.name)) {  // 重复 RepeatEffect
            RepeatEffect effect = new RepeatEffect();
            // The interval is half the action span in milliseconds, e.g. begin 1.0 s and end 2.0 s
            // give 500; it uses the span before the repeat stretch applied at the end.
            effect.setInterval((int) ((config.end - config.begin) * 1000.0f / 2));
            action = effect;
        } else if ("ghost_trail".equals(config.name)) {  // 重影 FrameDelayEffect
            FrameDelayEffect effect = new FrameDelayEffect();
            // Interval and ratio are set only when both delay and alpha are non-zero, e.g. delay
            // 0.2 s gives 200 ms; otherwise the effect keeps its own defaults.
            if (config.delay != 0 && config.alpha != 0) {
                effect.interval = (int) (config.delay * 1000);
                effect.ratio = config.alpha;
            }
            action = effect;

        } else if ("three_rotate".equals(config.name)) {  // 三屏转 ThreeRotateAction
            ThreeRotateAction effect = new ThreeRotateAction();
            action = effect;

            // 没有layer时不做转换
            if (config.layers != null) {
                // layer.position信息确定layer.label
                List<LayerAnimation> layers = config.layers;
                for (LayerAnimation layer : layers) {
                    // Position maps to a sort label: "down" becomes "z", "middle" becomes "b", and
                    // anything else, including no position, becomes "a".
                    if ("down".equals(layer.position)) {
                        layer.label = "z";
                    } else if ("middle".equals(layer.position)) {
                        layer.label = "b";
                    } else {
                        layer.label = "a";
                    }
                }

                // 按label排序后，设置每层的初始值和目标值
                Collections.sort(layers, new LayerLabelComparator());
                // LayerLabelComparator orders labels descending, so key frames are added with the
                // down layer first, then the middle one, then the rest; layers with equal labels
                // keep their relative order because Collections.sort is stable.
                for (LayerAnimation anim : layers) {
                    LayerConfig keyFrame = anim.toLayerConfig();
                    // Each key frame starts fully opaque, unscaled and unrotated, and animates
                    // toward the layer's own alpha, scale and degree.
                    keyFrame.initialAlpha = 1.0f;
                    keyFrame.alpha = anim.alpha;
                    keyFrame.initialScale = 1.0f;
                    keyFrame.scale = anim.scale;
                    keyFrame.initialDegree = 0;
                    keyFrame.degree = anim.degree;
                    effect.addKeyFrame(keyFrame);
                }
            }


        } else if ("add_wording".equals(config.name)) {  // 添加文字 LyricTypewriterFilter
            LyricTypewriterFilter effect = new LyricTypewriterFilter();
            action = effect;
            // Lines are converted to styles in config order; a missing lines list leaves the
            // filter with none.
            if (config.lines != null) {
                for (LineConfig line : config.lines) {
                    effect.addLine(line.toLineStyle());
                }
            }

        } else if ("nine_tile".equals(config.name)) {   // 九宫格 NineTileAction
            NineTileAction effect = new NineTileAction();
            action = effect;
            // Each grid cell becomes one rectangle, added in config order.
            for(GridCell cell : config.grid){
                effect.addCell(cell.toFloatRect());
            }

        } else if ("radial_scale_wipe".equals(config.name)) {   // RadialScaleWipeEffect
            RadialScaleWipeEffect effect = new RadialScaleWipeEffect();
            action = effect;
            effect.startRadius = config.radiusBegin;
            effect.endRadius = config.radiusEnd;
        } else if ("shader".equals(config.name)) {    // 着色器 ShaderEffect
            ShaderEffect effect = new ShaderEffect();
            // The fragment shader source is read from a file in the material directory while the
            // action is built, not when it renders.
            String shaderFilePath = material.getPath() + File.separator + config.fragmentShader;
            effect.shaderSource = TextFileReader.readText(shaderFilePath);
            if (config.parameters != null) {
                effect.params.addAll(config.parameters);
            }
            action = effect;

        } else if ("text_queue".equals(config.name)) {  // 文字队列 LyricsTextEffect
            LyricsTextEffect effect = new LyricsTextEffect();
            action = effect;
            if (config.lines != null) {
                effect.styles.addAll(config.lines);
            }

        } else if ("moving_text_queue".equals(config.name)) { // 移动文字队列 LyricSlideFilter
            LyricSlideFilter effect = new LyricSlideFilter();
            action = effect;
            if (config.animations != null) {
                for (ScaleKeyframe anim : config.animations) {
                    effect.addAnimation(anim);
                }
            }
            if (config.lines != null) {
                effect.styles.addAll(config.lines);
            }

        } else if ("text_disappear".equals(config.name)) {  // 文字消失 LyricsBrushEffect
            LyricsBrushEffect effect = new LyricsBrushEffect();
            // Only the frame-animation path under the material directory is stored here; nothing
            // is loaded at this point.
            String frameAnimationPath = material.getPath() + File.separator + config.frameAnimation;
            effect.assetPath = frameAnimationPath;
            action = effect;

        }else if("move".equals(config.name)){  // 移动 OffsetEffect
            OffsetEffect effect = new OffsetEffect();
            action = effect;
            effect.startX = config.xBegin;
            effect.endX = config.xEnd;
            effect.startY = config.yBegin;
            effect.endY = config.yEnd;
        }

        // Shared fields: begin and end go from seconds to milliseconds by a truncating cast, e.g.
        // 1.2345 s becomes 1234 ms.
        if (action != null) {
            action.name = config.name;
            action.begin = (long) (config.begin * 1000);
            action.end = (long) (config.end * 1000);
            action.valueBegin = config.valueBegin;
            action.valueEnd = config.valueEnd;
            // Interpolation is on only when animated is exactly 1; any other value turns it off.
            action.interpolate = config.animated == 1;

            action.priority = config.priority;

            // 有的action duration需要重新设置
            if (action instanceof RepeatEffect) {
                // A repeat action's end is stretched to repeatTime copies of its span, e.g. begin
                // 1000, end 2000 and repeatTime 3 give end 4000.
                long duration = action.end - action.begin;
                action.end = (long) (action.begin + duration * config.repeatTime);
            }
        } else {
            // The null return is handled by buildGroups in the parser, which leaves null actions
            // out of the group.
            EffectLogger.error("EffectsParser", "no action for name: " + config.name);
        }

        return action;
    }
}
