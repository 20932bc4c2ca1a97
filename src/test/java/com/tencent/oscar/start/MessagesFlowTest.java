package com.tencent.oscar.start;

import CALNEBEX.stMetaChatItem;
import CALNEBEX.stMetaComment;
import CALNEBEX.stMetaUgcImage;
import CALNEBEX.stMetaUgcVideoSeg;
import DALNELOR.stFollowReq;
import DALNELOR.stFollowRsp;
import DALNELOR.stGetChatItemListReq;
import DALNELOR.stGetChatItemListRsp;
import DALNELOR.stPostFeedCommentReq;
import DALNELOR.stPostFeedCommentRsp;
import DALNELOR.stPostFeedDingReq;
import DALNELOR.stPostFeedDingRsp;
import DALNELOR.stPostFeedReq;
import DALNELOR.stPostFeedRsp;
import DALNELOR.stPostMsgReq;
import DALNELOR.stPostMsgRsp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.jce.wup.UniAttribute;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.message.chat.ChatDetailActivity;
import com.tencent.oscar.module.message.chat.ChatDetailAdapter;
import com.tencent.oscar.server.ServerCommands;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages and chat: another user likes, comments on and follows the signed-in user; the message
 * tab counts them and lists the notices, the fans, system and chat lists show theirs, the chat
 * screen sends what is not blank, and a push reloads the counts in front or shows a notification
 * in the background; the chat screen, opened again, shows the conversation of both sides.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesFlowTest extends OnStubServer {

    /** Taps the view, then opens the activity that the tap started, as the phone would. */
    @SuppressWarnings("unchecked")
    private static List<String> tapAndOpen(View view) throws Exception {
        view.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        AppStart.run(3000);
        return AppStart.visibleTexts(activity);
    }

    /** What the WNS service hands the app for a message push (type 1). */
    private static void push() {
        UniAttribute payload = new UniAttribute();
        payload.setEncodeName("utf-8");
        payload.put("type", "1");
        payload.put("title", "Oscar");
        PushData data = PushData.create();
        data.setData(payload.encode());
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushReceiver.ACTION_PUSH).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_PUSH_DATA, new Parcelable[]{data}));
        AppStart.run(3000);
    }

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noticesListsChatAndPush() throws Exception {
        Activity main = AppStart.signedIn();
        String me = LifePlayApplication.getAccountManager().getActiveAccountId();

        // Chen Hao (10002) likes and comments on the user's feed; Zhou Min (10003) follows the user.
        stPostFeedReq post = new stPostFeedReq();
        post.video = new stMetaUgcVideoSeg();
        post.video.file_id = "media/feed1.mp4";
        post.ugc_images = new ArrayList<>(Collections.singletonList(new stMetaUgcImage("media/cover1.jpg", 96, 160)));
        post.ugc_videos = new ArrayList<>();
        String feedId = ServerCommands.send(AppStart.server, me, "PostFeed", post, new stPostFeedRsp()).feed.id;
        ServerCommands.send(AppStart.server, "10002", "PostFeedDing", new stPostFeedDingReq(feedId, null),
                new stPostFeedDingRsp());
        stMetaComment comment = new stMetaComment();
        comment.wording = "Lovely moves";
        ServerCommands.send(AppStart.server, "10002", "PostFeedComment",
                new stPostFeedCommentReq(feedId, comment, null), new stPostFeedCommentRsp());
        ServerCommands.send(AppStart.server, "10003", "Follow", new stFollowReq(me, 1), new stFollowRsp());

        main.findViewById(R.id.main_tab_message).performClick();
        AppStart.run(3000);
        assertEquals("one new fan", "1", text(main, R.id.tv_msg_fans_num));
        assertEquals("a like and a comment", "2", text(main, R.id.tv_msg_msg_num));
        List<String> tab = AppStart.visibleTexts(main);
        assertTrue(tab.toString(), tab.containsAll(List.of("Chen Hao", "评论了你", "Lovely moves", "赞")));

        List<String> fans = tapAndOpen(main.findViewById(R.id.layout_msg_fans));
        assertTrue(fans.toString(), fans.toString().contains("Zhou Min followed you"));
        List<String> system = tapAndOpen(main.findViewById(R.id.layout_msg_system));
        String join = "你的好友 " + LifePlayApplication.getCurrUser().nick + " 加入了";
        assertTrue(system.toString(), system.toString().replace('\u00a0', ' ').contains(join));
        List<String> chats = tapAndOpen(main.findViewById(R.id.layout_msg_chat));
        assertTrue(chats.toString(), chats.contains("Chen Hao: Lovely moves"));

        // Chen Hao writes first; the chat screen, opened by its intent, shows it; two messages go
        // out, a blank one does not.
        ServerCommands.send(AppStart.server, "10002", "PostMsg", new stPostMsgReq(me, 0, "Hi, it's Chen"),
                new stPostMsgRsp());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class);
        ActivityController<ChatDetailActivity> screen = Robolectric.buildActivity(ChatDetailActivity.class,
                open.putExtra("chater_id", "10002")).setup();
        Activity chat = screen.get();
        AppStart.run(1500);
        for (String message : new String[]{"Hello there", "  ", "See you"}) {
            ((EditText) chat.findViewById(R.id.text_input)).setText(message);
            chat.findViewById(R.id.btn_submit).performClick();
            AppStart.run(1500);
        }
        assertEquals(3, ((RecyclerView) chat.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(AppStart.visibleTexts(chat).containsAll(List.of("Hi, it's Chen", "Hello there", "See you")));
        List<String> received = new ArrayList<>();
        for (stMetaChatItem item : ServerCommands.send(AppStart.server, "10002", "GetChatItemList",
                new stGetChatItemListReq("", "10002_ntc"), new stGetChatItemListRsp()).chat_items) {
            if (me.equals(item.person_id)) {
                received.add(item.content);
            }
        }
        assertEquals(List.of("See you", "Hello there"), received);

        // Closed and opened again, the screen loads the whole conversation in order, each message
        // with its sender.
        screen.pause().stop().destroy();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        AppStart.run(3000);
        Field rows = ChatDetailAdapter.class.getDeclaredField("items");
        rows.setAccessible(true);
        List<String> talk = new ArrayList<>();
        RecyclerView.Adapter<?> list = ((RecyclerView) chat.findViewById(R.id.rv)).getAdapter();
        for (stMetaChatItem item : (List<stMetaChatItem>) rows.get(list)) {
            talk.add(item.person_id + ": " + item.content);
        }
        assertEquals(List.of("10002: Hi, it's Chen", me + ": Hello there", me + ": See you"), talk);

        // In front, a push reloads the counts; in the background it shows a notification.
        ServerCommands.send(AppStart.server, "10002", "Follow", new stFollowReq(me, 1), new stFollowRsp());
        assertEquals("fans seen", "", text(main, R.id.tv_msg_fans_num));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        push();
        assertEquals("1", text(main, R.id.tv_msg_fans_num));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), 1, new String[]{main.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        push();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).endsWith("一条新通知"));
    }
}
