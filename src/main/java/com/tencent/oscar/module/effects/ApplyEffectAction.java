package com.tencent.oscar.module.effects;

import com.tencent.xffects.effects.Effect;
import com.tencent.xffects.model.EffectMaterial;

import rx.functions.Action1;

/**
 * Apply effect when effect-preparing task is done.
 *
 */
final class ApplyEffectAction implements Action1 {

    private final EffectsActivity activity;
    private final EffectMaterial material;

    private ApplyEffectAction(EffectsActivity activity, EffectMaterial material) {
        this.activity = activity;
        this.material = material;
    }

    /**
     * @param activity the EffectsActivity that call this method
     * @param material the EffectMaterial the effect was parsed from
     * @return an Action1
     */
    public static Action1 create(EffectsActivity activity, EffectMaterial material) {
        return new ApplyEffectAction(activity, material);
    }

    /**
     * @param o input value. Should be a Effect class object
     */
    @Override
    public void call(Object o) {
        // MaterialParser upstream emits an Effect, so the cast holds. A null value is replaced by
        // an empty Effect in applyEffect.
        activity.applyEffect(material, (Effect) o);
    }

}
