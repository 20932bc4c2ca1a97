package com.tencent.oscar.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

/**
 * A round avatar image with the badge of the user's rich flag (1 star, 2 talent) at its lower
 * right corner.
 */
public class AvatarView
  extends FrameLayout
{
  public static final int RICH_FLAG_STAR = 1;
  public static final int RICH_FLAG_TALENT = 2;
  SimpleDraweeView mAvatarImage;
  ImageView mRichFlag;
  
  public AvatarView(Context context)
  {
    this(context, null);
  }
  
  public AvatarView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public AvatarView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }
  
  private void init(Context context)
  {
    GenericDraweeHierarchy localHierarchy = new GenericDraweeHierarchyBuilder(getResources())
        .setRoundingParams(RoundingParams.asCircle())
        .setFadeDuration(0)
        .build();
    this.mAvatarImage = new SimpleDraweeView(context, localHierarchy);
    // A square image: the height follows the width when the layout gives no fixed height.
    this.mAvatarImage.setAspectRatio(1.0F);
    addView(this.mAvatarImage, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
    this.mRichFlag = new ImageView(context);
    this.mRichFlag.setVisibility(GONE);
    addView(this.mRichFlag, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.BOTTOM));
  }
  
  public void setAvatar(Uri uri, int richFlag)
  {
    this.mAvatarImage.setImageURI(uri);
    setRichFlag(richFlag);
  }
  
  /**
   * Loads the avatar and reports the outcome; a failed load shows fallbackResId (a drawable id)
   * when it is positive.
   */
  public void setAvatar(Uri uri, int richFlag, int fallbackResId, AvatarLoadCallback callback)
  {
    if (callback == null)
    {
      setAvatar(uri, richFlag);
      return;
    }
    this.mAvatarImage.setController(Fresco.newDraweeControllerBuilder()
        .setUri(uri)
        .setOldController(this.mAvatarImage.getController())
        .setControllerListener(new AvatarLoadListener(this, fallbackResId, callback))
        .build());
    setRichFlag(richFlag);
  }
  
  public void setRichFlag(int richFlag)
  {
    if (richFlag == RICH_FLAG_STAR)
    {
      this.mRichFlag.setImageResource(R.drawable.v_star_big);
      this.mRichFlag.setVisibility(VISIBLE);
    }
    else if (richFlag == RICH_FLAG_TALENT)
    {
      this.mRichFlag.setImageResource(R.drawable.v_talent_big);
      this.mRichFlag.setVisibility(VISIBLE);
    }
    else
    {
      this.mRichFlag.setVisibility(GONE);
    }
  }
  
  public SimpleDraweeView getAvatarImage()
  {
    return this.mAvatarImage;
  }
}
