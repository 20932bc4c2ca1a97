package com.tencent.oscar.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.tencent.oscar.R;
import com.tencent.oscar.base.media.storage.MediaPathUtil;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.module.flower.FlowerAccountActivity;
import com.tencent.oscar.module.flower.FlowerLadderActivity;
import com.tencent.oscar.module.flower.FlowerRulesActivity;
import com.tencent.oscar.server.DiscoveryStoreAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.util.List;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Flowers: a feed's ladder lists who gave it flowers; sending a gift from it adds the sender; the
 * gift dialog's entry opens the account with its records, and the account opens the rules.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowerFlowTest extends OnStubServer {

    @Test
    public void ladderListsGiversAndGiftAddsToItAccountAndRulesShow() throws Exception {
        Activity main = AppStart.signedIn();
        // The ladder is opened by its intent with a feed (nothing in the app opens it): seed feed f1,
        // to which Chen Hao gave 3 flowers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowerLadderActivity.class)
                .putExtra("feed_id", DiscoveryStoreAccess.feed(AppStart.server, "f1"));
        Activity ladder = Robolectric.buildActivity(FlowerLadderActivity.class, intent).setup().get();
        List<String> texts = DiscoveryFlowTest.shows(ladder, t -> t.contains("Chen Hao"));
        assertTrue(texts.toString(), texts.contains("Chen Hao") && !texts.contains("Visitor"));

        ladder.findViewById(R.id.gift).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.flower_gift_3).performClick();
        gift.findViewById(R.id.flower_gift).performClick();
        // The ladder reloads with the new sender; its own row shows the three flowers sent.
        texts = DiscoveryFlowTest.shows(ladder, t -> t.contains("3朵"));
        assertTrue(texts.toString(), texts.contains("Visitor") && texts.contains("3朵"));
        assertTrue(DiscoveryStoreAccess.flowers(AppStart.server, "f1").containsValue(3)
                && DiscoveryStoreAccess.flowers(AppStart.server, "f1").size() == 2);

        ladder.findViewById(R.id.gift).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.entry).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlowerAccountActivity.class.getName(), next.getComponent().getClassName());
        Intent toAccount = next;
        Activity account = Robolectric.buildActivity(FlowerAccountActivity.class, next).setup().get();
        texts = DiscoveryFlowTest.shows(account, t -> t.contains("-3") && t.contains("7朵"));
        assertTrue(texts.toString(), texts.contains("7朵") && texts.contains("送出鲜花") && texts.contains("-3"));

        account.findViewById(R.id.flower_rules).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlowerRulesActivity.class.getName(), next.getComponent().getClassName());
        Activity rules = Robolectric.buildActivity(FlowerRulesActivity.class, next).setup().get();
        assertTrue(AppStart.visibleTexts(rules).contains("分享作品：每次分享获得2朵鲜花"));

        // A published work, with the extras the effects screen hands the preview, earns what the
        // rules name for it: 5 flowers.
        File clip = PhoneMediaStore.makeVideo(MediaPathUtil.createVideoFile(), 5);
        String name = main.getString(R.string.default_original_material_name);
        main.startActivity(new Intent(main, MsPreviewActivity.class).putExtra("whole_video_path", clip.getPath())
                .putExtra("material_name", name).putExtra("material_id", "shankayuanchuang"));
        Activity preview = FeedScreens.next(MsPreviewActivity.class).get();
        // The cover frames are taken first, as a person sees them come in.
        Semaphore covers = ReflectionHelpers.getField(preview, "coverSemaphore");
        assertTrue("cover frames taken", AppStart.soon(() -> covers.availablePermits() > 0));
        preview.findViewById(R.id.image_publish).performClick();
        Intent back = AppStart.started(MainActivity.class);
        assertNotNull("publishing returns to the main screen", back);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        assertTrue(AppStart.visibleTexts(main).toString(), AppStart.soon(() -> AppStart.visibleTexts(main).contains(name)));
        account = Robolectric.buildActivity(FlowerAccountActivity.class, toAccount).setup().get();
        texts = DiscoveryFlowTest.shows(account, t -> t.contains("+5"));
        assertTrue(texts.toString(), texts.contains("12朵") && texts.contains("发布作品") && texts.contains("+5"));
    }
}
