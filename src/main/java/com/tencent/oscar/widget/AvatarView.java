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
  
  public AvatarView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public AvatarView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public AvatarView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext);
  }
  
  private void init(Context paramContext)
  {
    GenericDraweeHierarchy localHierarchy = new GenericDraweeHierarchyBuilder(getResources())
        .setRoundingParams(RoundingParams.asCircle())
        .setFadeDuration(0)
        .build();
    this.mAvatarImage = new SimpleDraweeView(paramContext, localHierarchy);
    // A square image: the height follows the width when the layout gives no fixed height.
    this.mAvatarImage.setAspectRatio(1.0F);
    addView(this.mAvatarImage, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
    this.mRichFlag = new ImageView(paramContext);
    this.mRichFlag.setVisibility(GONE);
    addView(this.mRichFlag, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.BOTTOM));
  }
  
  public void setAvatar(Uri paramUri, int paramInt)
  {
    this.mAvatarImage.setImageURI(paramUri);
    setRichFlag(paramInt);
  }
  
  /**
   * Loads the avatar and reports the outcome; a failed load shows paramInt2 (a drawable id) when
   * it is positive.
   */
  public void setAvatar(Uri paramUri, int paramInt1, int paramInt2, AvatarLoadCallback paramAvatarLoadCallback)
  {
    if (paramAvatarLoadCallback == null)
    {
      setAvatar(paramUri, paramInt1);
      return;
    }
    this.mAvatarImage.setController(Fresco.newDraweeControllerBuilder()
        .setUri(paramUri)
        .setOldController(this.mAvatarImage.getController())
        .setControllerListener(new AvatarLoadListener(this, paramInt2, paramAvatarLoadCallback))
        .build());
    setRichFlag(paramInt1);
  }
  
  public void setRichFlag(int paramInt)
  {
    if (paramInt == RICH_FLAG_STAR)
    {
      this.mRichFlag.setImageResource(R.drawable.v_star_big);
      this.mRichFlag.setVisibility(VISIBLE);
    }
    else if (paramInt == RICH_FLAG_TALENT)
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
