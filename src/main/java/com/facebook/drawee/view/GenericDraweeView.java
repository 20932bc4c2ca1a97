/*
 * Builds the drawable hierarchy for a drawee view, either from a hierarchy the caller supplies or
 * from layout XML attributes. Every constructor without a hierarchy argument calls
 * inflateHierarchy. It first seeds local defaults, then overwrites only the values whose
 * attributes are present. Finally it feeds them to a GenericDraweeHierarchyBuilder and installs
 * the result with setHierarchy. Scale-type attributes arrive as enum indices and are mapped
 * through SCALE_TYPES by getScaleTypeFromXml. The aspect ratio is the one attribute applied
 * straight to the view during parsing rather than passed to the builder.
 */
package com.facebook.drawee.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import javax.annotation.Nullable;

/**
 * Every constructor leaves a hierarchy installed before returning, so callers may use
 * getHierarchy() right after construction.
 */
public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy> {
  /**
   * Takes a ready-made hierarchy and skips all XML attribute parsing, so none of the defaults in
   * inflateHierarchy() apply.
   */
  public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context);
    setHierarchy(hierarchy);
  }
  
  public GenericDraweeView(Context context) {
    super(context);
    // With no attribute set, parsing is skipped and the hierarchy comes purely from the defaults
    // seeded in inflateHierarchy.
    inflateHierarchy(context, null);
  }
  
  public GenericDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateHierarchy(context, attrs);
  }
  
  public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateHierarchy(context, attrs);
  }
  
  /**
   * The four-argument View constructor exists only from API level 21, so this constructor may only
   * be called on such devices.
   */
  @TargetApi(21)
  public GenericDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inflateHierarchy(context, attrs);
  }
  
  /**
   * Collects values into locals first and builds once at the end, because the builder needs every
   * image and rounding setting together and the hierarchy is set a single time.
   */
  private void inflateHierarchy(Context context, @Nullable AttributeSet attrs) {
    Resources resources = context.getResources();
    // Each local starts at the value used when its attribute is absent. A resource id of 0 means
    // no drawable, and the corner flags default to true so that a radius alone rounds all four
    // corners.
    int fadeDuration = GenericDraweeHierarchyBuilder.DEFAULT_FADE_DURATION;
    int placeholderId = 0;
    ScalingUtils.ScaleType placeholderScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
    int retryId = 0;
    ScalingUtils.ScaleType retryScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
    int failureId = 0;
    ScalingUtils.ScaleType failureScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
    int progressBarId = 0;
    ScalingUtils.ScaleType progressBarScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
    ScalingUtils.ScaleType actualScaleType = GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;
    int backgroundId = 0;
    int overlayId = 0;
    int autoRotateInterval = 0;
    boolean roundAsCircle = false;
    boolean roundTopLeft = true;
    boolean roundTopRight = true;
    boolean roundBottomRight = true;
    boolean roundBottomLeft = true;
    int borderPadding = 0;
    int borderWidth = 0;
    int cornerRadius = 0;
    int pressedOverlayId = 0;
    int borderColor = 0;
    int overlayColor = 0;
    // Null attrs, from the single-Context constructor, skip parsing entirely and keep every
    // default.
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, com.facebook.drawee.R.styleable.GenericDraweeHierarchy);
      try {
        // Only the indices actually present in the XML are visited, so absent attributes keep
        // their seeded values and the order of the branches below does not matter.
        int indexCount = typedArray.getIndexCount();
        for (int position = 0; position < indexCount; position++) {
          int attr = typedArray.getIndex(position);
          if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_actualImageScaleType) {
            actualScaleType = getScaleTypeFromXml(typedArray, com.facebook.drawee.R.styleable.GenericDraweeHierarchy_actualImageScaleType, actualScaleType);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_placeholderImage) {
            placeholderId = typedArray.getResourceId(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_placeholderImage, placeholderId);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_pressedStateOverlayImage) {
            pressedOverlayId = typedArray.getResourceId(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_pressedStateOverlayImage, pressedOverlayId);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_progressBarImage) {
            progressBarId = typedArray.getResourceId(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_progressBarImage, progressBarId);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_fadeDuration) {
            fadeDuration = typedArray.getInt(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_fadeDuration, fadeDuration);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_viewAspectRatio) {
            // Applied to the view immediately rather than stored, and only when the attribute is
            // present; otherwise the current aspect ratio is left alone.
            setAspectRatio(typedArray.getFloat(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_viewAspectRatio, getAspectRatio()));
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_placeholderImageScaleType) {
            placeholderScaleType = getScaleTypeFromXml(typedArray, com.facebook.drawee.R.styleable.GenericDraweeHierarchy_placeholderImageScaleType, placeholderScaleType);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_retryImage) {
            retryId = typedArray.getResourceId(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_retryImage, retryId);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_retryImageScaleType) {
            retryScaleType = getScaleTypeFromXml(typedArray, com.facebook.drawee.R.styleable.GenericDraweeHierarchy_retryImageScaleType, retryScaleType);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_failureImage) {
            failureId = typedArray.getResourceId(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_failureImage, failureId);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_failureImageScaleType) {
            failureScaleType = getScaleTypeFromXml(typedArray, com.facebook.drawee.R.styleable.GenericDraweeHierarchy_failureImageScaleType, failureScaleType);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_progressBarImageScaleType) {
            progressBarScaleType = getScaleTypeFromXml(typedArray, com.facebook.drawee.R.styleable.GenericDraweeHierarchy_progressBarImageScaleType, progressBarScaleType);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval) {
            autoRotateInterval = typedArray.getInteger(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval, 0);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_backgroundImage) {
            backgroundId = typedArray.getResourceId(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_backgroundImage, backgroundId);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_overlayImage) {
            overlayId = typedArray.getResourceId(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_overlayImage, overlayId);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundAsCircle) {
            roundAsCircle = typedArray.getBoolean(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundAsCircle, roundAsCircle);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundedCornerRadius) {
            // Dimension attributes are converted to whole pixels for the current display, e.g. 8dp
            // at density 2.0 gives 16.
            cornerRadius = typedArray.getDimensionPixelSize(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundedCornerRadius, cornerRadius);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundTopLeft) {
            roundTopLeft = typedArray.getBoolean(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundTopLeft, roundTopLeft);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundTopRight) {
            roundTopRight = typedArray.getBoolean(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundTopRight, roundTopRight);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundBottomRight) {
            roundBottomRight = typedArray.getBoolean(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundBottomRight, roundBottomRight);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundBottomLeft) {
            roundBottomLeft = typedArray.getBoolean(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundBottomLeft, roundBottomLeft);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundWithOverlayColor) {
            overlayColor = typedArray.getColor(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundWithOverlayColor, overlayColor);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundingBorderWidth) {
            borderWidth = typedArray.getDimensionPixelSize(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundingBorderWidth, borderWidth);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundingBorderColor) {
            borderColor = typedArray.getColor(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundingBorderColor, borderColor);
          } else if (attr == com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundingBorderPadding) {
            borderPadding = typedArray.getDimensionPixelSize(com.facebook.drawee.R.styleable.GenericDraweeHierarchy_roundingBorderPadding, borderPadding);
          }
        }
      } finally {
        // Recycled in finally so the TypedArray is released even if a read throws; it must not be
        // read after this point.
        typedArray.recycle();
      }
    }
    // A drawable setter is called only when its resource id is positive, so any image left unset
    // keeps whatever the builder uses by default.
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources);
    builder.setFadeDuration(fadeDuration);
    if (placeholderId > 0) {
      builder.setPlaceholderImage(resources.getDrawable(placeholderId), placeholderScaleType);
    }
    if (retryId > 0) {
      builder.setRetryImage(resources.getDrawable(retryId), retryScaleType);
    }
    if (failureId > 0) {
      builder.setFailureImage(resources.getDrawable(failureId), failureScaleType);
    }
    if (progressBarId > 0) {
      Drawable progressBarDrawable = resources.getDrawable(progressBarId);
      // A progress bar is wrapped in an AutoRotateDrawable only for a positive interval, and the
      // scale type then applies to the wrapper; e.g. 1000 makes it rotate, while 0 leaves it
      // static.
      if (autoRotateInterval > 0) {
        progressBarDrawable = new AutoRotateDrawable(progressBarDrawable, autoRotateInterval);
      }
      builder.setProgressBarImage(progressBarDrawable, progressBarScaleType);
    }
    if (backgroundId > 0) {
      builder.setBackground(resources.getDrawable(backgroundId));
    }
    if (overlayId > 0) {
      builder.setOverlay(resources.getDrawable(overlayId));
    }
    if (pressedOverlayId > 0) {
      builder.setPressedStateOverlay(getResources().getDrawable(pressedOverlayId));
    }
    // Set unconditionally, so without the attribute the builder receives
    // DEFAULT_ACTUAL_IMAGE_SCALE_TYPE.
    builder.setActualImageScaleType(actualScaleType);
    // RoundingParams are built only for a circle or a positive radius. Without either, the overlay
    // color, border and padding attributes have no effect.
    if ((roundAsCircle) || (cornerRadius > 0)) {
      RoundingParams roundingParams = new RoundingParams();
      roundingParams.setRoundAsCircle(roundAsCircle);
      if (cornerRadius > 0) {
        // Each corner gets the radius only if its flag is true. With radius 12 and roundTopRight
        // false, the radii are 12, 0, 12, 12 in top-left, top-right, bottom-right, bottom-left
        // order.
        roundingParams.setCornersRadii(roundTopLeft ? cornerRadius : 0.0F, roundTopRight ? cornerRadius : 0.0F, roundBottomRight ? cornerRadius : 0.0F, roundBottomLeft ? cornerRadius : 0.0F);
      }
      // A color value of 0 is treated as unset, so no overlay color is applied for it.
      if (overlayColor != 0) {
        roundingParams.setOverlayColor(overlayColor);
      }
      // A border needs both a nonzero color and a positive width; width 4 with color 0 draws no
      // border.
      if ((borderColor != 0) && (borderWidth > 0)) {
        roundingParams.setBorder(borderColor, borderWidth);
      }
      // Any nonzero padding is passed on, negative values included.
      if (borderPadding != 0) {
        roundingParams.setPadding(borderPadding);
      }
      builder.setRoundingParams(roundingParams);
    }
    // Built last so every collected value is included; this replaces any hierarchy the view held
    // before.
    setHierarchy(builder.build());
  }
  
  // The drawee attribute enum values 0..8, in order.
  private static final ScalingUtils.ScaleType[] SCALE_TYPES = {ScalingUtils.ScaleType.FIT_XY, ScalingUtils.ScaleType.FIT_START, ScalingUtils.ScaleType.FIT_CENTER,
      ScalingUtils.ScaleType.FIT_END, ScalingUtils.ScaleType.CENTER, ScalingUtils.ScaleType.CENTER_INSIDE, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FOCUS_CROP,
      ScalingUtils.ScaleType.FIT_BOTTOM_START};

  // Reads a scale type stored as an enum index, falling back to the given default when unset
  private static ScalingUtils.ScaleType getScaleTypeFromXml(TypedArray typedArray, int attrIndex, ScalingUtils.ScaleType defaultScaleType) {
    // -1 marks "attribute absent". Any stored value indexes SCALE_TYPES, the attribute enum values in order.
    int ordinal = typedArray.getInt(attrIndex, -1);
    if (ordinal >= 0) {
      return SCALE_TYPES[ordinal];
    }
    return defaultScaleType;
  }
}
