package com.tencent.oscar.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.module.settings.AboutActivity;
import com.tencent.oscar.module.settings.SchemeTestActivity;
import com.tencent.oscar.module.settings.ServerSettingActivity;
import com.tencent.oscar.module.settings.SetVideoCompressParamActivity;
import com.tencent.oscar.module.settings.SettingsActivity;
import com.tencent.oscar.module.splash.SplashActivity;
import com.tencent.oscar.module.webview.WebviewBaseActivity;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.wns.service.AbstractBizServant;
import com.tencent.wns.service.WnsBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: settings with its labelled rows, the about screen's rows, the video parameters, the
 * server setting and the scheme test screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends OnStubServer {

    @Test
    public void settingsAboutVideoParamsServerAndSchemes() throws Exception {
        Activity main = FollowTest.signIn();
        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(1000);
        main.findViewById(R.id.btn_set_container).performClick();
        Activity settings = FollowTest.open(SettingsActivity.class);
        AppStart.show("settings-1", settings);
        List<String> texts = AppStart.visibleTexts(settings);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "设置", "Visitor", "自动播放", "消息推送", "黑名单", "给我们评分", "意见反馈", "清除缓存", "关于")));
        // The video and server rows belong to debuggable builds only.
        assertFalse(texts.toString(), texts.contains("视频参数") || texts.contains("服务器设置"));

        settings.findViewById(R.id.settings_about_layout).performClick();
        Activity about = FollowTest.open(AboutActivity.class);
        assertTrue(AppStart.visibleTexts(about).toString(), AppStart.visibleTexts(about).contains("1.0.0"));
        about.findViewById(R.id.about_license_layout).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewBaseActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").endsWith("/agreement_2.0.html"));
        // The eleventh tap on the version shows the debug information.
        for (int i = 0; i < 11; i++) {
            about.findViewById(R.id.about_version_layout).performClick();
        }
        AppStart.run(500);
        Dialog debug = ShadowDialog.getLatestDialog();
        assertTrue(debug.isShowing());
        assertTrue(AppStart.visibleTexts(about).toString(), AppStart.visibleTexts(about).contains("VER_NAME: 1.0.0"));
        debug.dismiss();

        // The screens those rows open, through the intents the rows send.
        main.startActivity(new Intent(main, SetVideoCompressParamActivity.class));
        Activity params = FollowTest.open(SetVideoCompressParamActivity.class);
        ((EditText) params.findViewById(R.id.set_video_bitrate)).setText("3.0");
        ((EditText) params.findViewById(R.id.set_video_framerate)).setText("30");
        FollowTest.findText(params.getWindow().getDecorView(), "保存").performClick();
        assertTrue(params.isFinishing());
        assertEquals(3 * 1024 * 1024, PreferenceHelper.getCompressBitrate());
        assertEquals(30, PreferenceHelper.getCompressFramerate());

        main.startActivity(new Intent(main, ServerSettingActivity.class));
        Activity server = FollowTest.open(ServerSettingActivity.class);
        assertTrue(AppStart.visibleTexts(server).toString(), AppStart.visibleTexts(server).contains("正式环境"));

        main.startActivity(new Intent(main, SchemeTestActivity.class));
        Activity schemes = FollowTest.open(SchemeTestActivity.class);
        schemes.findViewById(R.id.test_3).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("toscar://profile?refer=2", link.getDataString());
    }

    @Test
    public void pushSwitchedOffAndOnAgainIsSentOn() throws Exception {
        Activity main = FollowTest.signIn();
        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(1000);
        main.findViewById(R.id.btn_set_container).performClick();
        Activity settings = FollowTest.open(SettingsActivity.class);
        settings.findViewById(R.id.settings_msg_push_layout).performClick();
        settings.findViewById(R.id.settings_msg_push_layout).performClick();
        AppStart.run(1000);
        AbstractBizServant user = WnsBinder.Instance.getLoginUser();
        assertTrue(PreferenceHelper.isMsgPushEnabled());
        assertEquals(1, user.getPushFlag());
    }
}
