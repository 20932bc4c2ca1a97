/*
 * Rx map step that turns an EffectMaterial into an Effect by logging the material's name and
 * delegating to EffectMaterialParser.loadEffect; onEffectClick runs it off the main thread, and a
 * null result is replaced later by applyEffect.
 */
package com.tencent.oscar.module.effects;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.xffects.effects.Effect;
import com.tencent.xffects.effects.EffectMaterialParser;
import com.tencent.xffects.model.EffectMaterial;

import rx.functions.Func1;

class MaterialParser implements Func1<EffectMaterial, Effect> {

    final EffectsActivity activity ;

    MaterialParser(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Effect call(EffectMaterial material) {
        Logger.error(EffectsActivity.TAG, "EffectsParser parse material => " + material.getName());
        return EffectMaterialParser.loadEffect(material);
    }

}
