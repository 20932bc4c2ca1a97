/*
 * Bottom-sheet style dialog that offers five share targets in a horizontal list. Tapping one
 * builds a ShareController for that target with the dialog's shareType and shareInfo and calls
 * share. A report event is then sent for feed and topic shares, and the dialog closes. The private
 * constructor inflates dlg_share and wires the list, cancel button and root view before the public
 * constructor stores the share data. Setters can therefore replace that data, and the report
 * fields, at any time before a tap.
 */
package com.tencent.oscar.module.share.dialog;

import CALNEBEX.stShareInfo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.widgets.SafeDialog;
import com.tencent.oscar.module.share.ShareController;
import com.tencent.oscar.module.share.ShareDestination;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends SafeDialog {


    /**
     * 分享来源
     */
    private int sourceType;


    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setReportStr1(String reportStr1) {
        this.reportStr1 = reportStr1;
    }

    /**
     * Sent only with topic reports.
     */
    private String reportStr1;

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    /**
     * Sent only with feed reports.
     */
    private String reportSource;

    public void setShareInfo(stShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    private stShareInfo shareInfo;

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    private ShareType shareType;

    /**
     * Set only through the public constructor and sent with feed reports.
     */
    private String reportRefer;

    private TextView operateButton;

    private View operateDivider;

    /**
     * The order added here is the left-to-right button order, and onShareItemClick uses the tapped
     * position as an index into this list.
     */
    private void initShareItems() {
        shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.drawable.qq, "QQ", ShareDestination.QQ));
        shareItems.add(new ShareItem(R.drawable.qzone, "QQ空间", ShareDestination.QZone));
        shareItems.add(new ShareItem(R.drawable.wechat, "微信好友", ShareDestination.WeChat));
        shareItems.add(new ShareItem(R.drawable.moments, "朋友圈", ShareDestination.Moments));
        shareItems.add(new ShareItem(R.drawable.weibo, "新浪微博", ShareDestination.Weibo));
    }

    protected Context context;
    private RecyclerView shareButtons;

    private LinearLayoutManager layoutManager;

    private ShareButtonAdapter adapter;

    private List<ShareItem> shareItems;

    /**
     * The operate button and divider are found in the constructor, so these setters work right
     * after construction.
     */
    public void setOperateText(String operateText) {
        operateButton.setText(operateText);
    }

    public void setOperateListener(View.OnClickListener listener) {
        operateButton.setOnClickListener(listener);
    }

    /**
     * The button and its divider get the same visibility, so they appear and vanish together.
     */
    public void setOperateVisibility(int visibility) {
        operateButton.setVisibility(visibility);
        operateDivider.setVisibility(visibility);
    }

    /**
     * this(context) builds the whole UI first; the fields assigned afterwards are read only when a
     * button is tapped.
     */
    public ShareDialog(Context context, stShareInfo shareInfo, ShareType shareType, String reportRefer, int sourceType) {
        this(context);
        this.shareInfo = shareInfo;
        this.shareType = shareType;
        this.reportRefer = reportRefer;
        this.sourceType = sourceType;
    }

    private ShareDialog(Context context) {
        this(context, R.style.TransparentNoTitle);
    }

    private ShareDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dlg_share, null);
        setContentView(contentView);

        if (shareItems == null) {
            initShareItems();
        }
        operateButton = (TextView) findViewById(R.id.operate_btn);
        operateDivider = findViewById(R.id.operate_divider);
        shareButtons = (RecyclerView) findViewById(R.id.share_buttons);
        layoutManager = new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false);
        shareButtons.setLayoutManager(layoutManager);
        adapter = new ShareButtonAdapter(context, shareItems);
        shareButtons.setAdapter(adapter);
        adapter.setItemClickListener(DialogItemClickListener.create(this));
        findViewById(R.id.cancel_share_btn).setOnClickListener(new CancelClickListener(this));
        // Taps on the root that no child view handles close the dialog.
        contentView.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Example: position 2 is the WeChat item, so a WeChat ShareController runs share() and
     * shareContent becomes "WeChat". For a SHARE_FEED share with sourceType 3, the report is
     * created with codes 3 and 4, and then the dialog closes.
     */
    final void onShareItemClick(View v, int position) {
        String shareContent = null;

        // position comes from the holder's layout position and must be within shareItems.
        ShareDestination destination = shareItems.get(position).getDestination();
        switch (destination) {
            case WeChat:
                shareContent = "WeChat";
                ShareController controller = new ShareController(context, ShareDestination.WeChat, shareType, shareInfo);
                controller.share();
                break;
            case Moments:
                shareContent = "Moments";
                controller = new ShareController(context, ShareDestination.Moments, shareType, shareInfo);
                controller.share();
                break;
            case QQ:
                shareContent = "QQ";
                controller = new ShareController(context, ShareDestination.QQ, shareType, shareInfo);
                controller.share();
                break;
            case QZone:
                shareContent = "QZone";
                controller = new ShareController(context, ShareDestination.QZone, shareType, shareInfo);
                controller.share();
                break;
            case Weibo:
                shareContent = "Weibo";
                controller = new ShareController(context, ShareDestination.Weibo, shareType, shareInfo);
                controller.share();
                break;
            default:
                // Reached only if a ShareItem carries a destination outside the five handled
                // above.
                throw new IllegalArgumentException("不支持该分享平台，请检查拼写");
        }
        // SHARE_FEED and SHARE_TOPIC each send one report, with different fields; INVITE_FRIENDS
        // or a null shareType sends none.
        if (shareType == ShareType.SHARE_FEED) {
            DataReporter.getInstance().submit(ReportInfo.create(3,
                    (sourceType == 5 ? 11 : 4))
                    .setContent(shareContent).setRefer(reportRefer).setSource(reportSource));
        } else if (shareType == ShareType.SHARE_TOPIC) {
            DataReporter.getInstance().submit(ReportInfo.create(3,
                    13)
                    .setStr1(reportStr1));
        }
        // The dialog closes after every handled tap, once share() has returned and any report has
        // been submitted.
        ShareDialog.this.dismiss();
    }

}
