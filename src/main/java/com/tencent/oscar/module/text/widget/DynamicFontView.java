/*
 * Manages the text bubbles laid over a photo and writes the composed result to JPEG. showDialog
 * builds a drawer for the chosen style (plain, outline or shadow) and carries over the previous
 * bubble's text, bold, colour and shadow settings. It then replaces the selected bubble and places
 * the new one through addDialog, which builds configs, registers the item with the superclass and
 * positions it. The setters and getters act on the bubble at selectedIndex and resync
 * currentDialog and currentView to it, while setTextOfCurrentDialog and setBold rebuild the item.
 * saveSnapshot and saveBitmap draw every item at an export scale, write the JPEG and then reset
 * each drawer to scale 1.
 */
package com.tencent.oscar.module.text.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.DensityUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.text.util.BubbleConfig;
import com.tencent.oscar.module.text.util.BubbleItem;
import com.tencent.oscar.module.text.util.DialogConfig;
import com.tencent.oscar.module.text.util.DialogData;
import com.tencent.oscar.module.text.util.FontBubbleView;
import com.tencent.oscar.module.text.util.bubble.BubbleDrawer;
import com.tencent.oscar.module.text.util.bubble.OutlineTextBubble;
import com.tencent.oscar.module.text.util.bubble.PlainTextBubble;
import com.tencent.oscar.module.text.util.bubble.ShadowTextBubble;
import com.tencent.xffects.utils.ColorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *         每张图片可以有多个对话框。每个对话框是一个Entity
 */
public class DynamicFontView extends FontBubbleView {
	private static final String TAG3 = DynamicFontView.class.getSimpleName();
	/**
	 * Limits used by getLayoutScale; an image larger than these shrinks its bubble.
	 */
	public int maxWidth, maxHeight;

	public DynamicFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables();
		initViews();

	}

	public DynamicFontView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initDrawables();
		initViews();
	}

    /**
     * One paint shared by every drawer built in showDialog.
     */
    TextPaint textPaint2;
	/**
	 * Every drawer passed to addDialog is appended here; nothing in this class removes entries.
	 */
	private List<BubbleDrawer> dialogs;
    private void initViews() {
        // Measuring here gives the bounds rectangle the measured size in the constructor, before
        // any layout pass; every drawer made in showDialog receives this rectangle.
        measure(Integer.MIN_VALUE, Integer.MIN_VALUE);
		textPaint2 = new TextPaint();
        bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
		dialogs = new ArrayList<>();
    }



    /**
     * Convenience form for when there is no existing item.
     */
    private void addDialog(DialogData data, BubbleDrawer bubbleDrawer, String text, float fontSize, int x, int y, boolean isNew) {
        BubbleItem addedDialog =  null;
		addDialog(addedDialog, data, bubbleDrawer, text, fontSize, x, y, isNew);
	}

    /**
     * Copies the id, text, scale and image size into fresh configs and registers them, fading in
     * new items. The result becomes currentDialog and the item of currentView. currentView must
     * already be set, since its image size is read first.
     */
    private void addDialog(BubbleItem addedDialog, DialogData data, BubbleDrawer bubbleDrawer, String text, float fontSize, int x, int y, boolean isNew) {
        BubbleConfig bubbleConfig = new BubbleConfig();
        bubbleConfig.id = data.id;
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.id = data.id;
        dialogConfig.label = "123";
        dialogConfig.text = text;
        dialogConfig.scale = fontSize;
        dialogConfig.imageWidth = currentView.imageWidth;
        dialogConfig.imageHeight = currentView.imageHeight;
        dialogConfig.layoutWidth = currentView.imageWidth;
        dialogConfig.layoutHeight = currentView.imageHeight;
        addTextInfo("/data", dialogConfig);
        BubbleItem item = addDialog(bubbleConfig, bubbleDrawer, addedDialog);
        if (isNew) {
            fadeInDialog(item);
        }
        dialogs.add(bubbleDrawer);
        currentDialog = item;
        currentView.setItem(currentDialog);

        int[] pos = data.position;
        float[] oldPosition = item.position;

        // 有中心点传入就以中心点为基准进行位移，没有就以传入的pos为基准
        if (x == -1 && y == -1) {
            if (pos != null) {
                if (pos[0] >= 0) {
                    // Example: an item at x 100 with pos[0] 120 gives offsetX = -(100 - 120) = 20,
                    // moving it right by 20.
                    int offsetX = (int) -(oldPosition[0] - pos[0]);
                    currentDialog.translate(offsetX, 0);
                }
                if (pos[1] >= 0) {
                    int offsetY = (int) -(oldPosition[1] - pos[1]);
                    currentDialog.translate(0, offsetY);
                }

            }
        } else {
            // If only one of x and y is -1, this branch still runs and uses -1 as the target for
            // that axis.
            int offsetX = (int) (x - oldPosition[0]);
            currentDialog.translate(offsetX, 0);

            int offsetY = (int) (y - oldPosition[1]);
            currentDialog.translate(0, offsetY);
        }
    }

    /**
     * Starts the drawer at alpha 1 and animates it to 255 over 250 ms with ease-in-out;
     * FadeUpdateListener receives this view and the drawer on each frame. Items without a drawer
     * are skipped.
     */
    public void fadeInDialog(BubbleItem dialog) {
        final BubbleDrawer bitmapDrawable = dialog.drawer;
        if (bitmapDrawable != null) {
            bitmapDrawable.alpha = 1;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 255);
            valueAnimator.setDuration(250);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new FadeUpdateListener(this, bitmapDrawable));
            valueAnimator.start();
        }
    }

    /**
     * Latest text set by setTextOfCurrentDialog; showDialog passes it to each new drawer's
     * constructor.
     */
    private String content = "";


    public String getContent() {
        return content;
    }

    private float getScale() {
        return scale;
    }

    /**
     * @param data dialogData
     * @return 是否是同一个data
     */
    private boolean isSameDialog(DialogData data) {
        // Gives false when nothing is found at selectedIndex, when the drawer, its data or its id
        // is missing, or when data is null.
        BubbleItem val = getDialog(selectedIndex);
        if (val != null) {
            BubbleDrawer bubbleDrawer = val.drawer;
            if (bubbleDrawer != null) {
                DialogData data2 = bubbleDrawer.getData();
                if (data2 != null && data2.id != null && data != null) {
                    return data2.id.equals(data.id);
                }
            }
        }
        return false;
    }

	/**
	 * A different template replaces the selected bubble while keeping what the user changed;
	 * choosing the same template id again does nothing.
	 */
	public void showDialog(DialogData data, int textAlign) {
        boolean isSameDialog = isSameDialog(data);
        if (isSameDialog)return;

        String contentCopy = null;
        String oldDefaultText = null;
        boolean oldBold = false;
        int oldColor = Color.WHITE;
        boolean oldColorChanged = false;
        boolean oldShadow = false;
        boolean oldOutlined = false;
        // Old state is read only when a bubble is selected; the colour is kept only if the user
        // set one, otherwise it is white.
        if (currentView != null && currentView.getData() != null && selectedIndex != -1) {
            contentCopy = currentView.getData().defaultText;
            oldDefaultText = currentView.currentText;
            oldBold = currentView.bold;
            oldColorChanged = currentView.colorChanged;
            oldShadow = currentView.shadow;
            oldOutlined = currentView.isOutlined();
            if (oldColorChanged) {
                oldColor = currentView.getTextColor();
            } else {
                oldColor = Color.WHITE;
            }
        }
        BubbleDrawer bubbleDrawer = null;
        int renderType = data.style.type;
		Logger.debug(TAG3, "styleType = " + renderType);
		// Type 1 is plain, 2 outlined and 3 shadowed; any other value leaves bubbleDrawer null,
		// and setBounds below then throws.
		switch(renderType) {
            case 1:
                bubbleDrawer = new PlainTextBubble(content, textPaint2, getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, true, null, typeface);
                break;
            case 2:
                bubbleDrawer = new OutlineTextBubble(content, textPaint2, getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, true, null, typeface);
                break;
            case 3:
                bubbleDrawer = new ShadowTextBubble(content, textPaint2, getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, true, null, typeface);
                break;
        }
        currentView = bubbleDrawer;

        currentView.setBounds(bounds);

        // A textAlign of -1 keeps the drawer's centre alignment from its constructor.
        if (textAlign != -1) {
            currentView.setAlignment(textAlign);
        }

        // With nothing selected, the template's default text is used, and the bubble is placed at
        // data.position and faded in; selectDialog then syncs the colour strip.
        if (selectedIndex == -1) {
            currentView.update(data, data.defaultText, oldBold, -1);
            addDialog(data, bubbleDrawer, data.defaultText, 1.0f, -1, -1, true);
            selectDialog(-1);
		} else {
            String defaultText = data.defaultText;
            // If the user had edited the old bubble's text, it differs from that template's
            // default and is carried into the new bubble; otherwise the new template's default is
            // used.
            if (!contentCopy.equals(oldDefaultText)) {
                defaultText = oldDefaultText;
            }
            // The old item is removed before the new one is added, so selectedIndex must point at
            // it.
            removeCurrentDialog();
            bubbleDrawer.colorChanged = oldColorChanged;
            bubbleDrawer.shadow = oldShadow;
            bubbleDrawer.bold = oldBold;
            // When the user never picked a colour, oldColor is white, so the new bubble starts
            // white.
            if (!oldColorChanged) {
                bubbleDrawer.setTextColor(oldColor);
            }

            // outlined is carried over only when the shadow flag was set, which setShadow does.
            if (oldShadow) {
                bubbleDrawer.setOutlined(oldOutlined);
            }
            bubbleDrawer.update(data, defaultText, oldBold, oldColor);
			addDialog(data, bubbleDrawer, defaultText, 1.0f, -1, -1, true);
		}
		invalidate();
	}

	private Rect bounds;




    /**
     * Shrinks a bubble when the image exceeds maxWidth or maxHeight, adding 30 dp of padding to
     * the oversized side. It returns the smaller of the two factors, or 1 when the image fits. If
     * the other side would then fall below the padding, that factor is recomputed from the padding
     * and the aspect ratio. Example with 90 px padding, a 1080x1920 image and 720x1280 limits:
     * height gives 1280/2010 ≈ 0.637 and width gives 720/1170 ≈ 0.615, so 0.615 is returned.
     */
    private float getLayoutScale() {
        int textPadding = DensityUtils.dp2px(AppContext.getContext(), 30);
        // 占画面的比例
        float scaledPhotoWidth, scaledPhotoHeight;
        float photoAspectRatio = (float) currentView.imageWidth / currentView.imageHeight;
        float scaleFactor1 = 1, scaleFactor2 = 1;
        if (currentView.imageHeight > maxHeight) {
            int scaledPhotoHeight2 = currentView.imageHeight + textPadding;
            scaleFactor1 = (float) maxHeight / scaledPhotoHeight2;
            scaledPhotoWidth = currentView.imageWidth * scaleFactor1;
            if (scaledPhotoWidth < textPadding) {
                scaleFactor1 = (int) (textPadding / photoAspectRatio) / (float) currentView.imageHeight;
            }
        }

        if (currentView.imageWidth > maxWidth) {
            int scaledPhotoWidth2 = currentView.imageWidth + textPadding;
            scaleFactor2 = (float) maxWidth / scaledPhotoWidth2;

            scaledPhotoHeight = currentView.imageHeight * scaleFactor2;
            if (scaledPhotoHeight < textPadding) {
                scaleFactor2 = (int) (textPadding * photoAspectRatio) / (float) currentView.imageWidth;
            }
        }
        return scaleFactor1 < scaleFactor2 ? scaleFactor1 : scaleFactor2;
    }

    /**
     * The bitmap is taken before the item is removed so it can still be recycled; selectedIndex
     * must be a valid index.
     */
    private void removeCurrentDialog() {
        BubbleItem oldDialog = getDialog(selectedIndex);
        Bitmap oldBitmap = oldDialog.bitmap;
        BitmapUtils.recycleBitmap(oldBitmap);
        getDialogList().remove(selectedIndex);
    }

	public void setTextOfCurrentDialog(String text) {
        // Empty or null text falls back to the template's hint text.
        String text2 = TextUtils.isEmpty(text) || text == null ? currentView.getData().hintText : text;
        content = text2;
        currentView.setText(content);
        currentDialog.text = content;
        DialogData data = currentView.getData();
        currentView.update(data, content, currentView.bold, -1);

        // The item is rebuilt rather than edited: the old one is removed and its bitmap recycled,
        // then addDialog makes a new item scaled by getLayoutScale and fades it in.
        removeCurrentDialog();
        float scaleFactor = getLayoutScale();
        addDialog(data, currentView, content, scaleFactor, -1, -1, true);
        invalidate();
	}

    private Typeface typeface;

    /**
     * Stored for drawers built later by showDialog and applied at once to currentView, which must
     * not be null.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        currentView.setTypeface(typeface);
    }

    /**
     * Only records the alignment in the selected bubble's style and redraws; nothing happens when
     * no bubble is selected.
     */
    public void setAlignment(final int alignment) {
        if (selectedIndex >= 0) {
            currentDialog = getDialog(selectedIndex);
            currentView = currentDialog.drawer;
            DialogData data = currentView.getData();
            if (data != null && data.style != null) {
                data.style.alignment = alignment;
            }

            invalidate();
        }
    }

    /**
     * Applies bold to the selected drawer and relayouts it. It then passes the existing item, with
     * its position and scale, to addDialog so the bubble stays where it was. isNew is false, so
     * there is no fade.
     */
    public void setBold(boolean bold) {
        if (selectedIndex >= 0) {
            currentView = getDialog(selectedIndex).drawer;
            DialogData data = currentView.getData();
            BubbleItem oldDialog = currentView.getItem();

            int x = (int) oldDialog.position[0];
            int y = (int) oldDialog.position[1];
            float scaleFactor = oldDialog.scaleFactor;
            currentView.setBold(bold);
            currentView.relayout();
            addDialog(oldDialog, data, currentView, currentView.currentText, scaleFactor, x, y, false);
            invalidate();
        }
    }

    /**
     * 返回当前选中对话框的阴影类型
     *
     * @return 当前选中对话框的阴影类型
     */
    public boolean isShadowEnabled() {
        // Like the other accessors here, this also makes the selected item currentDialog and its
        // drawer currentView.
        if (selectedIndex >= 0) {
            currentDialog = getDialog(selectedIndex);
            currentView = currentDialog.drawer;
            return currentView.hasShadow();
        }
        return false;
    }

    public int getTextAlign() {
        if (selectedIndex >= 0) {
            currentDialog = getDialog(selectedIndex);
            currentView = currentDialog.drawer;
            DialogData data = currentView.getData();
            if (data != null && data.style != null) {
                return data.style.alignment;
            }
        }
        // -1 means no bubble is selected or its data has no style.
        return -1;
    }


    /**
     * 设置选中文字的阴影类型
     *
     * @param hasShadow true添加阴影 false不添加阴影
     */
    public void setShadow(boolean hasShadow) {
        // The shadow flag becomes true whatever is passed; showDialog reads it to decide whether
        // to carry the outlined state to a new style.
        currentView.setOutlined(hasShadow);
        currentView.shadow = true;
        invalidate();
    }

    /**
     * 设置当前对话框的颜色类型
     */
    public void setCurrentTextColor(int color) {
        // A colour close to the drawer's shadow or stroke colour is replaced by white if dark or
        // by black if light, so the text stays visible against them; the second check sees the
        // result of the first.
        if (selectedIndex >= 0) {
            currentDialog = getDialog(selectedIndex);
            currentView = currentDialog.drawer;
            if (ColorUtils.isSimilar(currentView.getShadowColor(), color)) {
                if (ColorUtils.isDark(color)) {
                    color = Color.WHITE;
                } else if (ColorUtils.isLight(color)) {
                    color = Color.BLACK;
                }
            }
            if (ColorUtils.isSimilar(currentView.getStrokeColor(), color)) {
                if (ColorUtils.isDark(color)) {
                    color = Color.WHITE;
                } else if (ColorUtils.isLight(color)) {
                    color = Color.BLACK;
                }
            }
            currentView.setTextColor(color);
            // colorChanged tells showDialog to keep this colour when the style changes.
            currentView.colorChanged = true;
            invalidate();
        }
    }

    public int getCurrentDialogTextColor() {
        if (selectedIndex >= 0) {
            currentDialog = getDialog(selectedIndex);
            currentView = currentDialog.drawer;
            return currentView.getTextColor();
        }
        // White matches the colour showDialog gives a bubble whose colour was never changed.
        return Color.WHITE;
    }

    public BubbleItem currentDialog;

    /**
     * Colour strip kept in step with the selected bubble by selectDialog; may be null.
     */
    public ColorDrager colorDragger;

    public BubbleDrawer currentView;
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    float scale;

    /**
     * Highlights the selected bubble's colour index on colorDragger, or clears it with -1 when
     * selectedIndex is negative.
     */
    public void selectDialog(int index) {
        if(selectedIndex >= 0) {
            BubbleItem dialog = getDialog(selectedIndex);
            currentView = dialog.drawer;
            int colorIndex = currentView.getColorIndex();
            if(colorDragger != null) colorDragger.setCurrentColor(colorIndex);
        } else {
            if(colorDragger != null) colorDragger.setCurrentColor(-1);
        }
    }

    /**
     * Composes the background from getBitmap, plus every item at getPhotoScale, into a new bitmap
     * sized to displayRect, and writes it as JPEG at quality 100, creating missing parent
     * directories. Returns false when displayRect is empty or writing throws.
     */
    public boolean saveSnapshot(String path) {
        boolean result;
        if (displayRect.width() > 0 && displayRect.height() > 0) {
            Bitmap destBitmap = Bitmap.createBitmap((int) displayRect.width(), (int) displayRect.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            ArrayList<BubbleItem> entities = getDialogList();
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            for (int i = 0; i < entities.size(); i++) {
                BubbleItem entity = entities.get(i);
                entity.drawer.photoScale = getPhotoScale();
                entity.drawer.draw(canvas);
            }


            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file.getPath());
                result = destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 恢复原先的缩放
            for (int i = 0; i < entities.size(); i++) {
                BubbleItem entity = entities.get(i);
                entity.drawer.photoScale = 1.0f;
                entity.drawer.draw(canvas);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Draws the items straight onto the given bitmap, which is changed in place and must be
     * mutable for the Canvas, then writes it as JPEG. Below a 4.5:7 width-to-height ratio the
     * widths are matched and the content centred vertically; otherwise the heights are matched and
     * it is centred horizontally. Example: a 1080x1920 bitmap (ratio 0.5625) and a 540x840
     * displayRect give scale 2 and offsetY = (1920 - 1680) / 2 = 120.
     */
    public boolean saveBitmap(Bitmap bitmap, String path) {
        boolean result;

        float bitmapScale;
        int offsetX = 0;
        int offsetY = 0;

        float needRatio = 4.5f / 7;
        float nowRatio = bitmap.getWidth() / (float) bitmap.getHeight();

        if (nowRatio < needRatio) {
            bitmapScale = bitmap.getWidth() / displayRect.width();
            offsetY = (int) ((bitmap.getHeight() - displayRect.height() * bitmapScale) / 2);
        } else {
            bitmapScale = bitmap.getHeight() / displayRect.height();
            offsetX = (int) ((bitmap.getWidth() - displayRect.width() * bitmapScale) / 2);
        }


        Canvas canvas = new Canvas(bitmap);
        ArrayList<BubbleItem> entities = getDialogList();
        for (int i = 0; i < entities.size(); i++) {
            BubbleItem entity = entities.get(i);
            entity.drawer.photoScale = bitmapScale;
            // Bitmap pixel offsets are converted into drawer units by dividing out the bitmap scale
            // and the item's display scale.
            entity.drawer.setOffsetX((int) (offsetX / bitmapScale / entity.displayScale));
            // In the example above, displayScale 1 gives a y offset of 120 / 2 / 1 = 60.
            entity.drawer.setOffsetY((int) (offsetY / bitmapScale / entity.displayScale));
            entity.drawer.draw(canvas);
        }


        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file.getPath());
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 恢复原先的缩放
        for (int i = 0; i < entities.size(); i++) {
            BubbleItem entity = entities.get(i);
            entity.drawer.photoScale = 1.0f;
            // Offsets are reset too, so later on-screen draws are not shifted.
            entity.drawer.setOffsetX(0);
            entity.drawer.setOffsetY(0);
            entity.drawer.draw(canvas);
        }
        return result;

    }
}
