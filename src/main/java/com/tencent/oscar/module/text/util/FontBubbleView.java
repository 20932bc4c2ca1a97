/*
 * Hosts a stack of text bubbles over a background bitmap, and draws each bubble with its text, a
 * selection frame and corner buttons. Text styles are registered by key through addTextInfo.
 * addDialog then builds or replaces a bubble from the style under that key, centers it in the view
 * and selects it. List order is the paint order and the reverse of the hit-test order, so the last
 * bubble is drawn on top and is tested first. Selection changes go out to the bubble-change and
 * dialog-button listeners, while fillPhotoDlg and getPhotoDlgs4Save turn bubbles into save data
 * with a text size fitted to each box.
 */
package com.tencent.oscar.module.text.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.DensityUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module.text.util.bubble.BubbleDrawer;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * View that owns the bubble list, the shared paints and the button bitmaps; the background bitmap
 * is guarded by bitmapLock so setBitmap may run off the main thread.
 */
public class FontBubbleView extends FullscreenToolView {
    private static final String TAG = FontBubbleView.class.getSimpleName();
    /**
     * Bubbles in paint order: index 0 is drawn first, and the last item is drawn on top and is the
     * first one hitTest checks.
     */
    private final ArrayList<BubbleItem> dialogList = new ArrayList<BubbleItem>();
    DialogButtonListener dialogButtonListener;
    public int viewWidth;
    public int viewHeight;
    /**
     * Last touch position, read by hitTest for the corner-button tests; -1 until something stores
     * a real touch.
     */
    float touchX = -1;
    float touchY = -1;
    public int index = -1;
    private Bitmap bitmap;
    /**
     * Scratch buffer sized to the current bitmap, reallocated only together with it in setBitmap.
     */
    private int[] pixels;
    private final Object bitmapLock = new Object();
    private Rect bitmapRect = new Rect();
    public int selectedIndex = -1;
    public boolean readOnly = false;
    /**
     * TextStyle per bubble key, filled by addTextInfo and looked up by addDialog, drawDialog and
     * getPhotoDlgs4Save; cleared on init and on detach, after which those lookups return null and
     * bubbles are skipped or rejected.
     */
    public ConcurrentHashMap<String, TextStyle> textStyles = new ConcurrentHashMap<String, TextStyle>();
    /**
     * Values assigned by hitTest: 0 no hit or a button ignored while the border is hidden, 1 or 2
     * for body taps and the edit button, 3 for the points[4..5] button, 4 for the points[0..1]
     * button, 5 for the points[2..3] button.
     */
    int touchMode = 0;
    private BitmapDrawable editNormal = null, editPressed = null;
    private BitmapDrawable scaleNormal = null, scalePressed = null;
    private BitmapDrawable deleteNormal = null;
    private BitmapDrawable verticalNormal = null, verticalPressed = null;
    private BitmapDrawable horizontalNormal = null, horizontalPressed = null;

    /**
     * Static, so the flag is shared by every instance; addTextInfo overwrites it for each style it
     * registers.
     */
    public static volatile boolean tooLong = false;
    boolean editHighlighted = false;
    boolean scaleHighlighted = false;
    boolean isMoving = false;
    /**
     * Hit radius in pixels for the corner buttons, derived in initDrawables from the scale button
     * width.
     */
    int buttonRadius;
    boolean isScaling = false;
    private int strokeWidth = 2;
    private Paint borderPaint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private Paint fillPaint = new Paint();
    private BitmapDrawable overlayDrawable;
    public boolean locked = false;
    public boolean showFontBorder = false;
    boolean isRotating = false;
    boolean showPhoto = false;

    /**
     * Loads button drawables, sets up the paints and installs the touch listener as soon as the
     * view is inflated.
     */
    public FontBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    /**
     * Loads the button bitmaps and configures the paints. It also clears every registered text
     * style and installs a fresh FontBubbleTouchListener, so calling it again drops all styles
     * already added.
     */
    public void initDrawables() {
        // Half the display density; for example, density 3.0 gives 1.5. The field is static, so
        // the last instance to initialise sets it for all instances.
        bubbleScale = getResources().getDisplayMetrics().density / 2;
        // readOnly still holds its default false during construction, so the edit bitmaps load
        // unless readOnly is set before a later call.
        if (!readOnly) {
            editNormal = (BitmapDrawable) getResources().getDrawable(
                    R.drawable.btn_dialog_edit_normal);
            editPressed = (BitmapDrawable) getResources().getDrawable(
                    R.drawable.btn_dialog_edit_pressed);
        }
        scaleNormal = (BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_dialog_scale_normal);
        scalePressed = (BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_dialog_scale_pressed);
        deleteNormal = (BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_dialog_del_normal);
        verticalNormal = (BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_dialog_vertical_normal);
        verticalPressed = (BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_dialog_vertical_pressed);
        horizontalNormal = (BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_dialog_horizontal_normal);
        horizontalPressed = (BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_dialog_horizontal_pressed);
        if (scaleNormal != null){
            // Integer halving happens before scaling: a 45 px wide drawable gives 45 / 2 = 22, and
            // 22 × 1.5 = 33 px.
            buttonRadius = (int)((scaleNormal.getIntrinsicWidth() / 2) * bubbleScale);
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFFF90051);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Starts with an empty style map; addDialog returns null for any key not registered after
        // this point.
        textStyles.clear();
        // Touch handling is delegated to FontBubbleTouchListener, which receives this view.
        setOnTouchListener(new FontBubbleTouchListener(this));
    }

    /**
     * Copies the pixels of b into a bitmap owned by this view, so the caller can keep reusing or
     * recycling b afterwards.
     */
    public void setBitmap(Bitmap b) {
        synchronized (bitmapLock) {
            // The owned bitmap and its pixel buffer are recreated only when the size changes;
            // otherwise the same instance is overwritten in place.
            if (bitmap == null || bitmap.getWidth() != b.getWidth()
                    || bitmap.getHeight() != b.getHeight()) {
                bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
                        Bitmap.Config.ARGB_8888);
                pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            }
            // Pixels are copied through the int buffer while holding the lock, so onDraw never
            // paints a half-copied frame.
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(),
                    b.getHeight());
            bitmap.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(),
                    b.getHeight());
        }
        // invalidate must be called on the UI thread, so a call from any other thread schedules
        // the redraw with postInvalidate instead.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            postInvalidate();
        } else {
            invalidate();
        }
    }

    /**
     * Returns the live owned bitmap, not a copy; a later setBitmap of the same size rewrites its
     * pixels.
     */
    public Bitmap getBitmap() {
        synchronized (bitmapLock) {
            return bitmap;
        }
    }

    /**
     * Registers the text style of the given dialog config under its key.
     */
    public void addTextInfo(String name, DialogConfig textInfo) {
        if (!readOnly) {
        }
        if (textInfo != null) {
            // The static tooLong flag becomes true when the style sets a text limit (anything
            // other than -1) and the view is not locked.
            if (textInfo.textLimit != -1 && !locked) {
                tooLong = true;
            } else {
                tooLong = false;
            }

            // The style receives the caller's name joined to the config's file name with a slash,
            // but it is stored in the map under textInfo.key.
            String n = name + "/" + textInfo.fileName;
            textStyles.put(textInfo.key, new TextStyle(this, n, "", textInfo));
        }
    }

    /**
     * Moves the bubble at idx to the end of the list, so it paints last and is hit-tested first,
     * then selects it at its new index. idx must be a valid index.
     */
    public void setAsTop(int idx) {
        if (idx >= 0 && dialogList != null) {
            BubbleItem info = getDialog(idx);
            // Removing first and appending afterwards shifts every later bubble down by one, so
            // indexes held elsewhere no longer match.
            dialogList.remove(idx);
            dialogList.add(info);
            selectDialog(dialogList.size() - 1);
        }
    }

    /**
     * Returns the index of the topmost bubble under the touch, or -1, and sets touchMode as a side
     * effect. The corner buttons are tested against touchX/touchY, and the body is tested against
     * x and y.
     */
    private int hitTest(int x, int y) {
        // Only a scratch rect; computeBounds overwrites it with each bubble's path bounds before
        // it is used.
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (dialogList != null) {
            // Walks from the end so the bubble drawn on top wins when bubbles overlap.
            for (int i = dialogList.size() - 1; i >= 0; i--) {
                dialogList.get(i).path.computeBounds(bounds, true);

                Region r = new Region();
                // Turns the bubble outline into a Region clipped to its own bounds, so contains
                // can test whether the point lies inside the outline.
                r.setPath(dialogList.get(i).path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

                // Squared-distance test against the corner at points[4..5], where onDraw places
                // the scale button. It avoids a square root: with a radius of 33, a touch 20 px
                // right and 20 px down gives 800 < 1089, which is a hit.
                boolean hitScaleButton = Math.pow(touchX - dialogList.get(i).points[4],
                        2) + Math.pow(touchY - dialogList.get(i).points[5],
                        2) < buttonRadius * buttonRadius;
                if (hitScaleButton) {
                    touchMode = 3;
                    if(!showFontBorder) {
                        touchMode = 0;
                    }
                    return i;
                } else if (Math.pow(touchX - dialogList.get(i).points[0],
                        2) + Math.pow(touchY - dialogList.get(i).points[1],
                        2) < Math.pow(buttonRadius + 8.0F * bubbleScale, 2)) {

                    // The button at points[0..1] gets a wider circle of buttonRadius + 8 ×
                    // bubbleScale, for example 33 + 12 = 45 px. With the border hidden the index
                    // is still returned, but touchMode falls back to 0.
                    touchMode = 4;
                    if(!showFontBorder) {
                        touchMode = 0;
                    }
                    return i;
                } else if (Math.pow(touchX - dialogList.get(i).points[2],
                        2) + Math.pow(touchY - dialogList.get(i).points[3],
                        2) < buttonRadius * buttonRadius) {
                    // The corner at points[2..3] sets mode 5 whether or not the border is shown.
                    touchMode = 5;
                    return i;
                } else if (Math.pow(touchX - dialogList.get(i).points[6],
                        2) + Math.pow(touchY - dialogList.get(i).points[7],
                        2) < buttonRadius * buttonRadius) {
                    // The edit button at points[6..7] highlights the button and reports the
                    // currently selected bubble, not necessarily bubble i, to the dialog-button
                    // listener.
                    touchMode = 2;
                    editHighlighted = true;
                    if (dialogButtonListener != null) {
                        String id = !ListUtils.isInvalidIndex(dialogList, selectedIndex) ? dialogList
                                .get(selectedIndex).key : null;
                        dialogButtonListener.onSelected(selectedIndex, id);
                    }
                    if(!showFontBorder) {
                        touchMode = 0;
                    }
                    return i;
                } else if (r.contains(x, y)) {
                    // A tap inside the body of the already selected bubble toggles touchMode
                    // between 1 and 2 (5 also moves to 2). A tap on any other bubble starts at 1.
                    if (i == selectedIndex) {
                        if (touchMode == 0) {
                            touchMode = 1;
                        } else if (touchMode == 1
                                || touchMode == 5) {
                            touchMode = 2;
                        } else if (touchMode == 2) {
                            touchMode = 1;
                        }
                    } else {
                        touchMode = 1;
                    }
                    return i;
                }
            }
        }
        // Reached only when no bubble and no button was hit.
        touchMode = 0;
        return -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Registered styles are dropped on detach, so a reattached view needs addTextInfo again
        // before addDialog or drawDialog will work for those keys.
        if(textStyles != null) {
            textStyles.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Adds anti-aliasing and bitmap filtering to every draw on the canvas.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Matrix scaleMatrix = new Matrix();
    private Matrix deleteMatrix = new Matrix();
    private Matrix editMatrix = new Matrix();
    private Matrix flipMatrix = new Matrix();
    private Matrix photoMatrix = new Matrix();
    /**
     * Static factor by which button bitmaps are drawn and hit radii are sized; it is set in
     * initDrawables.
     */
    private static float bubbleScale;
    private Paint imagePaint = new Paint();
    private Paint bitmapPaint = new Paint();

    /**
     * Paints layers in order: the background bitmap stretched to the view, the optional overlay
     * photo, then each bubble's drawer, its text and, for the selected bubble only, its frame and
     * buttons.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            // Everything below is clipped to displayRect, inherited from FullscreenToolView.
            canvas.clipRect(displayRect);
        } else {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        // Takes the same lock as setBitmap so the frame is never read while its pixels are being
        // copied.
        synchronized (bitmapLock) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
            }
        }
        if (showPhoto && overlayDrawable != null
                && BitmapUtils.isUsable(overlayDrawable.getBitmap())) {
            // Stretches the overlay independently on each axis so it fills displayRect.
            float sx = displayRect.width() / overlayDrawable.getBitmap().getWidth();
            float sy = displayRect.height() / overlayDrawable.getBitmap().getHeight();
            photoMatrix.reset();
            photoMatrix.setScale(sx, sy);
            canvas.drawBitmap(overlayDrawable.getBitmap(), photoMatrix, null);
        }
        // The loop stops at the first null entry, so bubbles after a null are not drawn.
        for (int i = 0; i < dialogList.size() && dialogList.get(i) != null; i++) {
            BubbleItem dialog = dialogList.get(i);
            BubbleDrawer drawer = null;
            if (dialog != null) {
                drawer = dialog.drawer;
                if (drawer != null) {
                    drawer.draw(canvas);
                    // The drawer's alpha carries over to the frame and button paints, so they fade
                    // with the bubble drawn beneath them.
                    borderPaint.setAlpha(drawer.alpha);
                    imagePaint.setAlpha(drawer.alpha);
                }
            }
            if(BitmapUtils.isUsable(dialogList.get(i).bitmap)) {

            }
            // drawDialog returns without drawing when the bubble's key has no registered style.
            drawDialog(canvas, dialogList.get(i));

            if (i == selectedIndex) {
                if(showFontBorder) {
                    // Draws the outline, then the four edges between the corner pairs. The
                    // half-stroke offsets (2 / 2 = 1 px) extend the lines to close the gaps at the
                    // corners.
                    canvas.drawPath(dialogList.get(i).path, borderPaint);
                    canvas.drawLine(
                            dialogList.get(i).points[0],
                            dialogList.get(i).points[1],
                            dialogList.get(i).points[6],
                            dialogList.get(i).points[7] + this.strokeWidth / 2,
                            borderPaint);
                    canvas.drawLine(
                            dialogList.get(i).points[0],
                            dialogList.get(i).points[1],
                            dialogList.get(i).points[2]
                                    + this.strokeWidth / 2,
                            dialogList.get(i).points[3], borderPaint);
                    canvas.drawLine(
                            dialogList.get(i).points[2],
                            dialogList.get(i).points[3]
                                    - this.strokeWidth / 2,
                            dialogList.get(i).points[4],
                            dialogList.get(i).points[5], borderPaint);
                    canvas.drawLine(
                            dialogList.get(i).points[4]
                                    - this.strokeWidth / 2,
                            dialogList.get(i).points[5],
                            dialogList.get(i).points[6],
                            dialogList.get(i).points[7], borderPaint);
                }
                // Each button is drawn in its own save/restore block, rotated with the bubble
                // about its corner, scaled by bubbleScale and translated so the bitmap's top-left
                // sits buttonRadius up and left of the corner.
                canvas.save();
                canvas.rotate(dialogList.get(i).rotation,
                        dialogList.get(i).points[4],
                        dialogList.get(i).points[5]);
                canvas.scale(bubbleScale, bubbleScale,
                        (dialogList.get(i).points[4] - buttonRadius),
                        (dialogList.get(i).points[5] - buttonRadius));
                scaleMatrix.reset();
                scaleMatrix
                        .setTranslate(
                                (dialogList.get(i).points[4] - buttonRadius),
                                (dialogList.get(i).points[5] - buttonRadius));
                if(showFontBorder) {
                    if (scaleHighlighted) {
                        // A recycled button bitmap is reloaded from resources before drawing
                        // instead of being passed to drawBitmap.
                        if (scalePressed.getBitmap().isRecycled()) {
                            scalePressed = (BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.btn_dialog_scale_pressed);
                        }
                        if (BitmapUtils.isUsable(scalePressed.getBitmap())) {
                            canvas.drawBitmap(scalePressed.getBitmap(),
                                    scaleMatrix, imagePaint);
                        }
                    } else {
                        if (scaleNormal.getBitmap().isRecycled()) {
                            scaleNormal = (BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.btn_dialog_scale_normal);
                        }
                        if (BitmapUtils.isUsable(scaleNormal.getBitmap())) {
                            canvas.drawBitmap(scaleNormal.getBitmap(),
                                    scaleMatrix, imagePaint);
                        }
                    }
                }
                canvas.restore();
                // The button at points[0..1] is drawn the same way, but only while showFontBorder
                // is on.
                canvas.save();
                canvas.rotate(dialogList.get(i).rotation,
                        dialogList.get(i).points[0],
                        dialogList.get(i).points[1]);
                canvas.scale(bubbleScale, bubbleScale,
                        (dialogList.get(i).points[0] - buttonRadius),
                        (dialogList.get(i).points[1] - buttonRadius));

                deleteMatrix.reset();
                deleteMatrix.setTranslate(
                        (dialogList.get(i).points[0] - buttonRadius),
                        (dialogList.get(i).points[1] - buttonRadius));
                if (deleteNormal.getBitmap().isRecycled()) {
                    deleteNormal = (BitmapDrawable) getResources()
                            .getDrawable(R.drawable.btn_dialog_del_normal);
                }

                if(showFontBorder) {
                    canvas.drawBitmap(deleteNormal.getBitmap(), deleteMatrix,imagePaint);
                }
                canvas.restore();

                // The edit button is not drawn in read-only mode, although hitTest still checks
                // its corner.
                if (!readOnly) {
                    canvas.save();
                    canvas.rotate(dialogList.get(i).rotation,
                            dialogList.get(i).points[6],
                            dialogList.get(i).points[7]);
                    canvas.scale(bubbleScale, bubbleScale,
                            (dialogList.get(i).points[6] - buttonRadius),
                            (dialogList.get(i).points[7] - buttonRadius));

                    editMatrix.reset();
                    editMatrix.setTranslate(
                            (dialogList.get(i).points[6] - buttonRadius),
                            (dialogList.get(i).points[7] - buttonRadius));
                    if(showFontBorder) {
                        if (editHighlighted) {
                            if (editPressed.getBitmap().isRecycled()) {
                                editPressed = (BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.btn_dialog_edit_pressed);
                            }
                            canvas.drawBitmap(editPressed.getBitmap(), editMatrix,imagePaint);
                        } else {
                            if (editNormal.getBitmap().isRecycled()) {
                                editNormal = (BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.btn_dialog_edit_normal);
                            }
                            canvas.drawBitmap(editNormal.getBitmap(), editMatrix, imagePaint);
                        }
                    }
                    canvas.restore();
                }

                // Sets up the transform for the points[2..3] corner. The switch below is what
                // balances this save, so any case added to it must also call restore.
                canvas.save();
                canvas.rotate(dialogList.get(i).rotation,
                        dialogList.get(i).points[2],
                        dialogList.get(i).points[3]);
                canvas.scale(
                        bubbleScale,
                        bubbleScale,
                        (dialogList.get(i).points[2] - buttonRadius),
                        (dialogList.get(i).points[3] - buttonRadius));
                flipMatrix.reset();
                flipMatrix
                        .setTranslate(
                                (dialogList.get(i).points[2] - buttonRadius),
                                (dialogList.get(i).points[3] - buttonRadius));
                switch (dialogList.get(i).layoutType) {
                    default:
                        canvas.restore();
                        break;
                }
            }
        }
    }

    /**
     * Creates a bubble for style b.key, or replaces the given bubble with a fresh one in its
     * place. It returns null if no style is registered for the key; otherwise it returns the new
     * or replacing bubble.
     */
    public BubbleItem addDialog(BubbleConfig b, BubbleDrawer drawer, BubbleItem dialog) {
        if (textStyles == null) {
            return null;
        }
        // A style must have been registered under b.key through addTextInfo first.
        TextStyle info = textStyles.get(b.key);
        if (info == null) {
            return null;
        }
        // Clears a stale selection before selectDialog runs below.
        if (selectedIndex < 0 || selectedIndex > dialogList.size() - 1) {
            selectedIndex = -1;
        }
        // New bubble: it is appended, so it paints on top, selected, and then sized and placed
        // using its bitmap.
        if (dialog == null) {
            dialog = new BubbleItem(b.key);
            dialog.frameMask = info.frameMask;
            dialog.frameBitmap = info.frame;
            dialog.init(b.key, info.fontName);
            dialog.drawer = drawer;
            dialogList.add(dialog);
            selectDialog(dialogList.size() - 1);
            touchMode = 1;
            dialog = getDialog(selectedIndex);
            if (dialog != null && dialog.bitmap != null) {
                Bitmap d = dialog.bitmap;
                // Float.MAX_VALUE in both fields marks an unset centre, which is filled with the
                // bitmap's midpoint; for example, a 600 × 200 bitmap gives (300, 100).
                if (info.centerX == Float.MAX_VALUE
                        && info.centerY == Float.MAX_VALUE) {
                    info.centerX = d.getWidth() / 2.0F;
                    info.centerY = d.getHeight() / 2.0F;
                }

                if (readOnly) {
                    // In read-only mode the scale maps the style's base width in dp onto the
                    // bitmap; density 3, baseWidth 100 and bitmap width 600 give 0.5. In edit mode
                    // the style's own scale is used.
                    dialog.scaleAround(DensityUtils.getDensity(getContext())
                            * info.baseWidth
                            / d.getWidth(), dialog.bitmap.getWidth() / 2, dialog.bitmap.getHeight() / 2);
                } else {
                    dialog.scaleAround(info.getScale(), dialog.bitmap.getWidth() / 2, dialog.bitmap.getHeight() / 2);
                }
                dialog.scale = info.getScale();
                // Centers the bitmap in the view; a view 1080 wide and a bitmap 600 wide give an x
                // of 240. The view size comes from onSizeChanged and is 0 before the first layout.
                dialog.setPosition((viewWidth - dialog.bitmap.getWidth()) / 2, (viewHeight - dialog.bitmap.getHeight()) / 2);
                dialog.text = info.text;
                // Both thresholds are twice the minimum width of the pressed scale drawable.
                int scaleMin = getResources().getDrawable(R.drawable.btn_dialog_scale_pressed).getMinimumWidth() * 2;
                int deleteMin = getResources().getDrawable(R.drawable.btn_dialog_scale_pressed).getMinimumWidth() * 2;

                // A box narrower than the threshold gets an inset of minWidth / bubbleScale; for
                // example, 100 / 1.5 ≈ 66.7. Otherwise the inset is 0.
                if (info.minWidth < scaleMin) {
                    dialog.insetX = info.minWidth / bubbleScale;
                } else {
                    dialog.insetX = 0;
                }
                if (info.minHeight < deleteMin) {
                    dialog.insetY = info.minHeight / bubbleScale;
                } else {
                    dialog.insetY = 0;
                }
            }

        } else {
            // The given bubble must already be in the list; its slot is reused, so its key, bitmap
            // and other state are replaced rather than kept.
            int index = dialogList.indexOf(dialog);
            BubbleItem newDialog = new BubbleItem(b.key);
            dialog = newDialog;
            dialogList.set(index, dialog);
            dialog.frameMask = info.frameMask;
            dialog.frameBitmap = info.frame;
            dialog.init(b.key, info.fontName);
            dialog.drawer = drawer;
            // Selecting and then moving to the top notifies the listeners twice; after setAsTop,
            // selectedIndex points at the last slot.
            selectDialog(index);
            setAsTop(index);
            touchMode = 1;

            // Same sizing, centering and inset steps as the new-bubble branch, applied to the
            // replacing bubble now at the top.
            if (getDialog(selectedIndex) != null
                    && getDialog(selectedIndex).bitmap != null) {
                Bitmap d = getDialog(selectedIndex).bitmap;
                if (info.centerX == Float.MAX_VALUE
                        && info.centerY == Float.MAX_VALUE) {
                    info.centerX = d.getWidth() / 2.0F;
                    info.centerY = d.getHeight() / 2.0F;
                }

                if (readOnly) {
                    float scale = DensityUtils.getDensity(getContext())
                            * info.baseWidth
                            / d.getWidth();
                    getDialog(selectedIndex).scaleAround(
                            scale,
                            getDialog(selectedIndex).bitmap.getWidth() / 2,
                            getDialog(selectedIndex).bitmap.getHeight() / 2);
                } else {
                    getDialog(selectedIndex)
                            .scaleAround(
                                    info.getScale(),
                                    getDialog(selectedIndex).bitmap.getWidth() / 2,
                                    getDialog(selectedIndex).bitmap.getHeight() / 2);
                }
                getDialog(selectedIndex).scale = info.getScale();
                getDialog(selectedIndex).setPosition(
                        (viewWidth - getDialog(selectedIndex).bitmap
                                .getWidth()) / 2,
                        (viewHeight - getDialog(selectedIndex).bitmap
                                .getHeight()) / 2);
                getDialog(selectedIndex).text = info.text;
                int scaleMin = getResources().getDrawable(R.drawable.btn_dialog_scale_pressed).getMinimumWidth() * 2;
                int deleteMin = getResources().getDrawable(R.drawable.btn_dialog_scale_pressed).getMinimumWidth() * 2;

                if (info.minWidth < scaleMin) {
                    getDialog(selectedIndex).insetX = info.minWidth / bubbleScale;
                } else {
                    getDialog(selectedIndex).insetX = 0;
                }
                if (info.minHeight < deleteMin) {
                    getDialog(selectedIndex).insetY = info.minHeight / bubbleScale;
                } else {
                    getDialog(selectedIndex).insetY = 0;
                }
            }
        }
        // The result is also returned when the bubble has no bitmap, but in that case it is
        // neither scaled nor positioned.
        invalidate();

        return dialog;
    }

    public void setBubblesChangedListener(BubblesChangedListener listener) {
        this.mBubblesChangedListener = listener;
    }

    /**
     * Stores the index and notifies the listeners, then returns whether a bubble exists at that
     * index.
     */
    private boolean selectDialog(int index) {
        selectedIndex = index;
        BubbleItem selected = getDialog(selectedIndex);
        // -1 means deselection; only the bubble-change listener hears about it.
        if (index == -1) {
            if (mBubblesChangedListener != null) {
                mBubblesChangedListener.onBubbleDeselected();
            }
        } else {
            // Any other index out of range reaches the dialog-button listener as (-1, null) and is
            // not sent to the bubble-change listener.
            if (selected != null && mBubblesChangedListener != null) {
                mBubblesChangedListener.onBubbleSelected(selected.key);
            }
            if (dialogButtonListener != null) {
                if (selected != null) {
                    dialogButtonListener.onSelected(selectedIndex, selected.key);
                } else {
                    dialogButtonListener.onSelected(-1, null);
                }
            }
        }
        return selected != null;
    }

    BubblesChangedListener mBubblesChangedListener;

    /**
     * Deletes only when a selection exists and the selected bubble has a bitmap; otherwise it does
     * nothing.
     */
    public void deleteSelected() {
        if (dialogList == null || dialogList.size() < 1) {
            return;
        }
        if (selectedIndex >= 0
                && selectedIndex < dialogList.size()
                && getDialog(selectedIndex).bitmap != null) {
            BubbleItem dialog = getDialog(selectedIndex);
            if (dialog != null) {
                // The bubble's bitmap is recycled before removal, so nothing may draw that bubble
                // afterwards.
                BitmapUtils.recycleBitmap(dialog.bitmap);
                dialogList.remove(selectedIndex);
                selectDialog(-1);
                touchMode = 0;
            }
            invalidate();
        }
    }

    /**
     * Draws one bubble's text inside its bitmap box, less padding, using the bubble's scale, its
     * rotation plus the style's rotation, and its centre. The text goes on a path, through a
     * custom drawer, or through a centered StaticLayout.
     */
    private void drawDialog(Canvas canvas, BubbleItem item) {
        if (textStyles == null) {
            return;
        }
        TextStyle info = textStyles.get(item.key);
        if (info == null) {
            return;
        }
        int padding_left = info.getPaddingLeft(), padding_right = info.getPaddingRight(), padding_top = info.getPaddingTop(), padding_bottom = info.getPaddingBottom();
        // Padding follows the layout type. 1 swaps left and right, 2 swaps both pairs, and 3 swaps
        // top and bottom; for example, left 10 and right 30 become 30 and 10 under type 1.
        switch (item.layoutType) {
            case 1:
                padding_left = info.getPaddingRight();
                padding_right = info.getPaddingLeft();
                padding_top = info.getPaddingTop();
                padding_bottom = info.getPaddingBottom();
                break;
            case 2:
                padding_left = info.getPaddingRight();
                padding_right = info.getPaddingLeft();
                padding_top = info.getPaddingBottom();
                padding_bottom = info.getPaddingTop();
                break;
            case 3:
                padding_left = info.getPaddingLeft();
                padding_right = info.getPaddingRight();
                padding_top = info.getPaddingBottom();
                padding_bottom = info.getPaddingTop();
                break;
            default:
                break;
        }
        // The shared paint is reset on every call, because path text and the stroke pass below
        // change its alignment, size, style and shadow.
        textPaint.setTextAlign(Paint.Align.LEFT);
        int textSize = (int) item.textSize;
        textPaint.setColor(info.getTextColor());
        textPaint.setTextSize(textSize);
        textPaint.clearShadowLayer();
        // Text width is the bitmap width minus the chosen horizontal padding, and the height is
        // computed the same way vertically.
        int layoutWidth = item.bitmap.getWidth() - padding_left - padding_right;
        int layoutHeight = item.bitmap.getHeight() - padding_top - padding_bottom;
        // This first layout uses a fixed extra line spacing of 11. It is the one drawn and
        // measured when the style has no stroke.
        StaticLayout layout = new StaticLayout(
                item.text,
                textPaint,
                layoutWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0F, 11F, false);

        canvas.save();
        // Plain layouts are centered by their measured size; path text and custom drawing are
        // centered by the full padded box.
        int mWidth = !info.isCustomDraw() && info.pathText == null ? layout.getWidth() : layoutWidth;
        int mHeight = !info.isCustomDraw() && info.pathText == null ? layout.getHeight() : layoutHeight;
        // Uneven padding shifts the text centre; right 30 and left 10 give (30 − 10) / 2 = 10.
        // mapVectors applies the bubble matrix without translation, so the shift turns and scales
        // with the bubble.
        float[] centers = new float[]{(padding_right - padding_left) / 2, (padding_bottom - padding_top) / 2};
        item.matrix.mapVectors(centers);
        // Scale and rotation pivot on the shifted centre, then the translate moves the box's
        // top-left so the box is centered there.
        canvas.scale(item.scale, item.scale, item.center.x - centers[0], item.center.y - centers[1]);
        canvas.rotate(item.rotation + info.getRotation(), item.center.x - centers[0], item.center.y - centers[1]);
        canvas.translate(item.center.x - centers[0] - mWidth / 2, item.center.y - centers[1] - mHeight / 2);

        // When a stroke is present, this shadow is cleared after the stroke pass, so it lands only
        // under the outline and not under the fill.
        if (info.shadow.radius > 0) {
            textPaint.setShadowLayer(info.shadow.radius, info.shadow.dx, info.shadow.dy, info.shadow.color);
        }
        // Stroke pass: the text is drawn first in the stroke colour with FILL_AND_STROKE, and the
        // normal fill is then drawn on top of it.
        if (info.strokeWidth > 0) {
            float oldStrokeWidth = textPaint.getStrokeWidth();
            Paint.Style oldStyle = textPaint.getStyle();
            int oldColor = textPaint.getColor();
            textPaint.setColor(info.strokeColor);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setStrokeWidth(info.strokeWidth);
            if (info.pathText != null) {
                textPaint.setTextSize(info.getPathTextSize());
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawTextOnPath(item.text, info.pathText, 0, 0, textPaint);
            } else if (!info.isCustomDraw()) {
                // The stroke layout uses the style's line spacing rather than 11, so its lines can
                // differ from the first layout.
                layout = new StaticLayout(item.text, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, info.getLineSpacing(), false);
                layout.draw(canvas);
            } else {
                item.textDrawer.setPaint(textPaint);
                item.textDrawer.draw(canvas);
            }
            // Puts the paint's colour, style and width back for the fill pass, and removes the
            // shadow.
            textPaint.setColor(oldColor);
            textPaint.setStyle(oldStyle);
            textPaint.setStrokeWidth(oldStrokeWidth);
            textPaint.clearShadowLayer();
            // Rebuilds the fill layout with the style's spacing so the fill lines up exactly with
            // the stroke just drawn.
            if (!info.isCustomDraw() && info.pathText == null) {
                layout =
                        new StaticLayout(item.text, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, info.getLineSpacing(), false);
            }
        }
        // Fill pass; path text is centered on the style's path at the style's path text size.
        if (info.pathText != null) {
            textPaint.setTextSize(info.getPathTextSize());
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawTextOnPath(item.text, info.pathText, 0, 0, textPaint);
        } else if (!info.isCustomDraw()) {
            layout.draw(canvas);
        } else {
            item.textDrawer.setPaint(textPaint);
            item.textDrawer.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Builds one save record per bubble in paint order. Each bubble's key must still have a
     * registered style, because the style's font name is read without a null check.
     */
    public java.util.ArrayList<BubbleSaveInfo> getPhotoDlgs4Save() {
        java.util.ArrayList<BubbleSaveInfo> photoDlgs = new java.util.ArrayList<BubbleSaveInfo>();
        if (dialogList == null) {
            return photoDlgs;
        }
        for (int i = 0; i < dialogList.size(); i++) {
            BubbleItem dialog = dialogList.get(i);
            BubbleSaveInfo photoDlg = new BubbleSaveInfo(dialogList.get(i));
            // fillPhotoDlg returns early if any argument is null, leaving the record unfitted but
            // still adding it.
            photoDlg.fontName = textStyles.get(dialog.key).fontName;

            fillPhotoDlg(textStyles.get(dialog.key), photoDlg, dialog);
            photoDlgs.add(photoDlg);
        }
        return photoDlgs;
    }

    /**
     * Returns the live list, so changes made by callers affect drawing and hit testing directly.
     */
    public ArrayList<BubbleItem> getDialogList() {
        return dialogList;
    }

    /**
     * Returns null for any index out of range instead of throwing.
     */
    public BubbleItem getDialog(int index) {
        if (index < 0 || index >= dialogList.size()) {
            return null;
        }
        return dialogList.get(index);
    }

    /**
     * Ratio of the photo width to the display width; for example, 2160 / 1080 = 2. It is 1 when no
     * photo bounds are set.
     */
    public float getPhotoScale() {
        if (photoBounds != null) {
            return photoBounds.width() / displayRect.width();
        } else {
            return 1f;
        }
    }

    /**
     * Fits the record's text size to the bubble's padded box and copies the text colour, stroke,
     * shadow, typeface and an anchor position into the record.
     */
    public void fillPhotoDlg(TextStyle dlg, BubbleSaveInfo photoDlgInfo, BubbleItem item) {
        if (dlg == null || photoDlgInfo == null || item == null) {
            return;
        }
        // Starts from the size already stored in the record, truncated to an int.
        int textSize = (int) photoDlgInfo.textSize;
        textPaint.setColor(dlg.getTextColor());
        textPaint.setTextSize(textSize);
        textPaint.clearShadowLayer();

        int padding_left = dlg.getPaddingLeft(), padding_right = dlg.getPaddingRight(),
                padding_top = dlg.getPaddingTop(), padding_bottom = dlg.getPaddingBottom();
        switch (item.layoutType) {
            case 1:
                padding_left = dlg.getPaddingRight();
                padding_right = dlg.getPaddingLeft();
                padding_top = dlg.getPaddingTop();
                padding_bottom = dlg.getPaddingBottom();
                break;
            case 2:

                padding_left = dlg.getPaddingRight();
                padding_right = dlg.getPaddingLeft();
                padding_top = dlg.getPaddingBottom();
                padding_bottom = dlg.getPaddingTop();
                break;
            case 3:
                padding_left = dlg.getPaddingLeft();
                padding_right = dlg.getPaddingRight();
                padding_top = dlg.getPaddingBottom();
                padding_bottom = dlg.getPaddingTop();
                break;
            default:
                break;
        }
        // Uses the same padding swap as drawDialog, so the saved box matches what is drawn on
        // screen.
        int layoutWidth = item.bitmap.getWidth() - padding_left
                - padding_right;
        int layoutHeight = item.bitmap.getHeight() - padding_top
                - padding_bottom;

        StaticLayout layout = new StaticLayout(
                photoDlgInfo.text, textPaint, layoutWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);

        // The saved layout width is the padded width, with no scale applied.
        photoDlgInfo.layoutWidth = layoutWidth;

        // Grows the size one step at a time until the layout reaches the box height, then steps
        // back one. For example, if 24 is the first size whose layout is taller than the box, the
        // paint ends at 23.
        if (layout.getHeight() < layoutHeight) {
            while (layout.getHeight() < layoutHeight) {
                textPaint.setTextSize(++textSize);
                layout = new StaticLayout(
                        photoDlgInfo.text, textPaint, layoutWidth,
                        Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            }
            // Only the paint is set back; the local textSize keeps the overshoot, but it is not
            // used again.
            textPaint.setTextSize(textSize - 1);
        } else if (layout.getHeight() > layoutHeight) {
            // Shrinks until the layout fits or the size reaches 1; a layout still taller at size 1
            // is kept as it is.
            while (layout.getHeight() > layoutHeight && textSize > 1) {
                textPaint.setTextSize(--textSize);
                layout = new StaticLayout(
                        photoDlgInfo.text, textPaint, layoutWidth,
                        Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            }
        }
        // Reads the fitted values back from the shared paint, so any typeface set on it earlier
        // carries into the record.
        photoDlgInfo.typeface = textPaint.getTypeface();
        photoDlgInfo.textColor = textPaint.getColor();
        photoDlgInfo.textSize = textPaint.getTextSize();
        photoDlgInfo.strokeWidth = dlg.strokeWidth;
        photoDlgInfo.strokeColor = dlg.strokeColor;
        photoDlgInfo.shadow = dlg.shadow;

        // The anchor is the record's centre minus the padding shift mapped through its matrix, the
        // same offset drawDialog uses.
        float[] centers = new float[]{
                (padding_right - padding_left) / 2,
                (padding_bottom - padding_top) / 2};
        photoDlgInfo.matrix.mapVectors(centers);
        photoDlgInfo.position = new float[2];
        photoDlgInfo.position[0] = photoDlgInfo.center.x - centers[0];
        photoDlgInfo.position[1] = photoDlgInfo.center.y - centers[1];

    }

    /**
     * The view size becomes both the rect the background bitmap is stretched into and the area
     * that addDialog centers new bubbles in.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        bitmapRect.set(0, 0, viewWidth, viewHeight);
    }

    public void setDialogButtonListener(DialogButtonListener listener) {
        this.dialogButtonListener = listener;
    }

    /**
     * Returns true when (x, y) lies within yRadius of the given centre, or the button point lies
     * within xRadius of the dialog point. Each comparison is strict, on squared distances.
     */
    final boolean intersects(float xRadius, float yRadius, float xCenter,
                             float yCenter, float x, float y, float btnX, float btnY,
                             float dialogX, float dialogY) {
        boolean disBall = false;
        // A zero radius is replaced by twice the minimum width of the pressed scale drawable.
        if (yRadius == 0) {
            yRadius = getResources().getDrawable(R.drawable.btn_dialog_scale_pressed).getMinimumWidth() * 2;
        }
        if (yRadius * yRadius > (Math.pow(x - xCenter, 2) + Math.pow(y - yCenter, 2))) {
            disBall = true;
        }
        boolean ballInScale = false;
        if (xRadius == 0) {
            xRadius = getResources().getDrawable(R.drawable.btn_dialog_scale_pressed).getMinimumWidth() * 2;
        }
        if (xRadius * xRadius > (Math.pow(btnX - dialogX, 2) + Math.pow(btnY - dialogY, 2))) {
            ballInScale = true;
        }
        // The result is simply one test or the other.
        return (disBall || ballInScale) ? true : false;
    }

    /**
     * Only delegates to FullscreenToolView; getPhotoScale reads the photoBounds it stores.
     */
    @Override
    public void setPhotoBounds(RectF bounds) {
        super.setPhotoBounds(bounds);
    }

    /**
     * 是否显示字幕选中的边框
     */
    public void setShowFontBorder(boolean isShowFontText) {
        // Hiding the border also hides the scale, delete and edit bitmaps, and makes hitTest reset
        // touchMode to 0 for those buttons.
        this.showFontBorder = isShowFontText;
        invalidate();
    }
}
