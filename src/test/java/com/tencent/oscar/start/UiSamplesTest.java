package com.tencent.oscar.start;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.EasyRecyclerView;
import com.tencent.oscar.module_ui.test.MainActivity;
import com.tencent.oscar.module_ui.test.charts.TestChartsActivity;
import com.tencent.oscar.module_ui.test.discover.TestDiscoverActivity;
import com.tencent.oscar.module_ui.test.flower.TestFlowerActivity;
import com.tencent.oscar.module_ui.test.miantab.TestMainTabActivity;
import com.tencent.oscar.module_ui.test.other.TestAnimateLayoutChangesActivity;
import com.tencent.oscar.module_ui.test.other.TestReplyActivity;
import com.tencent.oscar.module_ui.test.topic.TestAddTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 24: the UI module's sample screens show their parts and answer taps.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiSamplesTest extends OnStubServer {

    @Test
    public void sampleScreens() throws Exception {
        AppStart.startApplication();
        Activity samples = Robolectric.buildActivity(MainActivity.class).setup().get();
        FollowTest.findText(samples.getWindow().getDecorView(), "发现UI测试").performClick();
        Activity discover = FollowTest.open(TestDiscoverActivity.class);
        AppStart.show("ui-1-discover", discover);
        List<String> texts = AppStart.visibleTexts(discover);
        assertTrue(texts.toString(), texts.contains("tab_0") && texts.contains("昵称——0"));

        // The chart sample loads nothing at first; a tap on its empty view fills the ranking.
        FollowTest.findText(samples.getWindow().getDecorView(), "排行榜").performClick();
        Activity charts = FollowTest.open(TestChartsActivity.class);
        AppStart.run(2000);
        ((EasyRecyclerView) charts.findViewById(R.id.recyclerView)).getEmptyView().performClick();
        AppStart.run(3000);
        AppStart.show("ui-2-charts", charts);
        texts = AppStart.visibleTexts(charts);
        assertTrue(texts.toString(), texts.contains("昵称——0") && texts.contains("2.0万赞"));

        texts = AppStart.visibleTexts(start(TestFlowerActivity.class));
        assertTrue(texts.toString(), texts.contains("邀请好友得花") && texts.contains("拍视频得花"));
        texts = AppStart.visibleTexts(start(TestAddTopicActivity.class));
        assertTrue(texts.toString(), texts.contains("取消") && texts.get(1).startsWith("#推荐话题0#"));
        texts = AppStart.visibleTexts(start(TestMainTabActivity.class));
        assertTrue(texts.toString(), texts.contains("tab 3") && texts.contains("TestSampleActivityOne @ tab 0"));

        Activity animate = start(TestAnimateLayoutChangesActivity.class);
        FollowTest.findText(animate.getWindow().getDecorView(), "add").performClick();
        AppStart.run(500);
        assertTrue(AppStart.visibleTexts(animate).contains("btn0"));

        // The reply box posts what was typed.
        Activity reply = start(TestReplyActivity.class);
        FollowTest.findText(reply.getWindow().getDecorView(), "弹出回复输入框").performClick();
        // The popup is the newest window on the screen.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        View box = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        ((EditText) box.findFocus()).setText("see you");
        FollowTest.findText(box, "发送").performClick();
        AppStart.run(500);
        assertEquals("see you", ShadowToast.getTextOfLatestToast());
    }

    private static Activity start(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        AppStart.run(1000);
        return activity;
    }
}
