package com.tencent.oscar.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.BlackListResponse;

/**
 * Adds the person to the blacklist or removes them from it. The label names what a tap does;
 * the state changes once the server has answered.
 */
public class BlackListButton extends TextView implements View.OnClickListener
{
    private static final String TAG = "BlackListButton";
    String personId;
    boolean inBlackList;
    long pendingRequest = -1;

    public BlackListButton(Context context)
    {
        this(context, null);
    }

    public BlackListButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setOnClickListener(this);
        updateText();
    }

    public void setPersonId(String personId)
    {
        if (!TextUtils.equals(this.personId, personId))
        {
            pendingRequest = -1;
        }
        this.personId = personId;
    }

    public void setIsInBlackList(boolean inBlackList)
    {
        this.inBlackList = inBlackList;
        updateText();
    }

    public boolean isInBlackList()
    {
        return inBlackList;
    }

    private void updateText()
    {
        setText(inBlackList ? R.string.remove_from_black_list : R.string.add_to_black_list);
    }

    /**
     * One request at a time; taps while a request is out are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (TextUtils.isEmpty(personId) || pendingRequest != -1)
        {
            return;
        }
        pendingRequest = inBlackList ? UserApi.removeFromBlacklist(personId) : UserApi.addToBlacklist(personId);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!ThreadPoolManager.getDefaultEventBus().isRegistered(this))
        {
            ThreadPoolManager.getDefaultEventBus().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        pendingRequest = -1;
        super.onDetachedFromWindow();
    }

    /**
     * The answer to this button's request: ret 0 is success, and added tells an add (true)
     * from a removal.
     */
    public void onEventMainThread(BlackListResponse event)
    {
        if (event.requestId != pendingRequest)
        {
            return;
        }
        pendingRequest = -1;
        if (event.isSuccess && event.response != null && event.response == 0)
        {
            setIsInBlackList(Boolean.TRUE.equals(event.added));
            if (!inBlackList)
            {
                ToastUtils.show(getContext(), R.string.remove_black_list_success);
            }
        }
        else
        {
            Logger.w(TAG, "blacklist operation failed for " + personId);
        }
    }
}
