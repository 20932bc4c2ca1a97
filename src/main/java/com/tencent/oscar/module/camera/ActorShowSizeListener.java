/*
 * Forwards each size change reported through SizeListener to ActorShowActivity.onSizeChanged with
 * both values unchanged; create is the only way to build one, since the constructor is private.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.SizeListener;

final class ActorShowSizeListener
    implements SizeListener
{

    private final ActorShowActivity activity;

    private ActorShowSizeListener(ActorShowActivity actorshowactivity)
    {
        activity = actorshowactivity;
    }

    public static SizeListener create(ActorShowActivity actorshowactivity)
    {
        return new ActorShowSizeListener(actorshowactivity);
    }

    @Override
    public void onSizeChanged(int i, int j)
    {
        activity.onSizeChanged(i, j);
    }
}
