package com.tencent.oscar.module.main.message;

import CALNEBEX.stMetaChatItem;
import DALNELOR.stGetChatItemListRsp;

import com.tencent.oscar.utils.request.rsp.ChatItemListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The notices of the message tab: answers are matched to the requests that asked for them, a
 * refresh replaces the list, a later page is appended, and the attach info of the last answer
 * leads to the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageFragmentTest {

    private MessageFragment fragment;

    @Before
    public void setUp() {
        fragment = MessageFragment.newInstance();
    }

    private static ChatItemListResponse answer(long id, String attach, boolean finished, String... ids) {
        ArrayList<stMetaChatItem> items = new ArrayList<>();
        for (String itemId : ids) {
            stMetaChatItem item = new stMetaChatItem();
            item.content = itemId;
            items.add(item);
        }
        stGetChatItemListRsp rsp = new stGetChatItemListRsp();
        rsp.attach_info = attach;
        rsp.is_finished = finished;
        rsp.chat_items = items;
        return new ChatItemListResponse(id, true, rsp);
    }

    @Test
    public void answersToOtherRequestsAreIgnored() {
        fragment.pendingIds.add(5L);
        fragment.onEventMainThread(answer(6L, "a1", false, "x"));
        assertTrue(fragment.items.isEmpty());
        assertEquals("", fragment.attachInfo);
        assertTrue(fragment.pendingIds.contains(5L));

        // The same answer twice is taken once.
        fragment.onEventMainThread(answer(5L, "a1", false, "x"));
        fragment.onEventMainThread(answer(5L, "a2", false, "y"));
        assertEquals(1, fragment.items.size());
        assertEquals("a1", fragment.attachInfo);
    }

    @Test
    public void refreshReplacesAndNextPageAppends() {
        fragment.items.add(new stMetaChatItem());
        fragment.pendingIds.add(1L);
        fragment.refreshRequestId = 1L;
        fragment.onEventMainThread(answer(1L, "page2", false, "a", "b"));
        assertEquals(2, fragment.items.size());
        assertEquals("a", fragment.items.get(0).content);
        assertEquals("page2", fragment.attachInfo);

        fragment.pendingIds.add(2L);
        fragment.onEventMainThread(answer(2L, "page3", true, "c"));
        assertEquals(3, fragment.items.size());
        assertEquals("c", fragment.items.get(2).content);
        assertEquals("page3", fragment.attachInfo);
        assertTrue(fragment.finished);
    }

    @Test
    public void noMorePagesOnceFinishedOrWhileLoading() {
        fragment.finished = true;
        fragment.loadItems(false);
        assertTrue(fragment.pendingIds.isEmpty());

        fragment.finished = false;
        fragment.pendingIds.add(9L);
        fragment.loadItems(false);
        assertEquals(1, fragment.pendingIds.size());
    }

    @Test
    public void failedAnswerKeepsTheList() {
        fragment.pendingIds.add(3L);
        fragment.refreshRequestId = 3L;
        fragment.onEventMainThread(answer(3L, "p", false, "a"));
        fragment.pendingIds.add(4L);
        fragment.onEventMainThread(new ChatItemListResponse(4L, false, null, "down"));
        assertEquals(1, fragment.items.size());
        assertEquals("p", fragment.attachInfo);
        assertFalse(fragment.pendingIds.contains(4L));
    }
}
