/*
 * Builds the MaterialRequestSender returned by LifePlayApplication.getMaterialBusiness. That
 * getter passes a null Void key, which the factory ignores.
 */
package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.material2.MaterialRequestSender;

final class MaterialBusinessProvider extends LazyInstance<MaterialRequestSender, Void> {
    @Override
    protected MaterialRequestSender create(Void key) {
        return createMaterial(key);
    }

    protected MaterialRequestSender createMaterial(Void void1) {
        return new MaterialRequestSender();
    }
}
