package com.garvara.component.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.garvara.ext.R;

/**
 * A View that blurs its blurredView contents, where the blurredView is another view.
 * <p>
 * This view scales down, blurs, and then draws the blurredView using
 * a {@link RenderScript} blur script.
 * <p>
 * The size of the internally created bitmap is controlled by the
 * downsample parameter in {@link #BlurringView(Context, AttributeSet)}. Downsampling can help
 * improve performance when a very high blur value is used. Downsampling by a factor of 2
 * for example will shrink the dimensions of the blurred view by a factor of 2, meaning
 * 1/4 as many pixels will need to be scaled, blurred, etc. This means the final rendered
 * blur will actually have a lower resolution than the underlying blurredView.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BlurringView extends View {
    private View blurredView;

    private Bitmap inputBitmap;
    private Bitmap outputBitmap;

    private Allocation inputAllocation;
    private Allocation outputAllocation;

    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    private Canvas inputCanvas;

    private int overlayColor;

    private int downSampleFactor;

    private int blurRadius;

    private boolean dirty;

    private int cachedWidth, cachedHeight;


    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlurringView);
        // blurScript must already exist here because setBlurRadius writes to it, which is why the
        // script is created before the attributes are read.
        setBlurRadius(a.getInt(R.styleable.BlurringView_blurRadius, 9));
        setDownSampleFactor(a.getInt(R.styleable.BlurringView_downSampleFactor, 4));
        setOverlayColor(a.getColor(R.styleable.BlurringView_overlayColor, BlurConstants.defaultOverlayColor));
        a.recycle();
    }

    /**
     * Sets the view that will be blurred by <code>this</code>.
     */
    public void setBlurredView(View view) {
        // Until this is set, onDraw draws nothing, not even the overlay.
        blurredView = view;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returning here skips the overlay as well.
        if (blurredView == null) {
            return;
        }

        boolean needRedraw = true;
        int width = blurredView.getWidth();
        int height = blurredView.getHeight();

        // 如果尺寸发生了变化
        if (inputCanvas == null || dirty || cachedWidth != width || cachedHeight != height) {
            // 重置间接变量
            dirty = false;
            cachedWidth = width;
            cachedHeight = height;
            // 根据缩放比率计算位图尺寸
            int scaledWidth = width / downSampleFactor;
            int scaledHeight = height / downSampleFactor;
            // 调整到4的倍数
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;
            // 创建输入位图
            if (outputBitmap == null ||
                    outputBitmap.getWidth() != scaledWidth ||
                    outputBitmap.getHeight() != scaledHeight) {

                inputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    needRedraw = false;
                } else {
                    // 创建输出位图
                    outputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                    if (outputBitmap == null) {
                        needRedraw = false;
                    }
                }
            }

            if (needRedraw) {
                // 创建输入画布
                inputCanvas = new Canvas(inputBitmap);
                inputCanvas.scale(1 / (float) downSampleFactor, 1 / (float) downSampleFactor);

                // 创建并缩放输入分配
                if (inputAllocation != null) {
                    inputAllocation.destroy();
                    outputAllocation.destroy();
                }
                inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                // 创建输出分配
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            }
        }

        // 模糊并绘制目标视图
        if (needRedraw) {
            // 目标子视图绘制到输入的Bitmap中，以便进行后续的blur处理
            if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) {
                // The bitmap is reused across frames, so it must be cleared every draw. A solid
                // background colour fills it so transparent areas are not blurred as transparent;
                // otherwise it is cleared to fully transparent.
                inputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
            } else {
                inputBitmap.eraseColor(Color.TRANSPARENT);
            }
            blurredView.draw(inputCanvas);

            // blur输入
            inputAllocation.copyFrom(inputBitmap);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(outputBitmap);
            // 恢复画布尺寸
            canvas.save(); // 变换保存起来
            // Shifts by the difference of both views' positions in their parents, so the blur
            // lines up when both share a parent.
            canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());// 应用变换
            // Scales back up. A 272 px bitmap at factor 4 covers 1088 px, slightly beyond the 1080
            // px source because of the rounding above.
            canvas.scale(downSampleFactor, downSampleFactor); // 缩放
            canvas.drawBitmap(outputBitmap, 0, 0, null); // 绘制
            canvas.restore(); // 回滚到初始变换
        }

        // 在blur过的位图上叠加不透明度
        canvas.drawColor(overlayColor);
    }

    /**
     * Sets the blur radius.
     */
    public void setBlurRadius(int radius) {
        // Takes effect on the next draw; the intrinsic accepts radii above 0 up to 25.
        blurRadius = radius;
        blurScript.setRadius(radius);
    }

    /**
     * Sets the amount that the View should be scaled down for blurring. Must be greater
     * than 0, and should be a power of 2. Higher values are more performant, but yield lower
     * resolution results.
     */
    public void setDownSampleFactor(int factor) {
        // A factor of 0 would divide by zero when sizing the bitmaps in onDraw.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        // Only a real change invalidates the cached bitmaps.
        if (downSampleFactor != factor) {
            downSampleFactor = factor;
            dirty = true; // force the bitmaps to be recreated on the next draw
        }
    }

    /**
     * Sets the color to be deposited on top of the blurred image. Default value
     * is semitransparent white.
     */
    public void setOverlayColor(int colorInt) {
        // Does not invalidate; the new colour shows on the next draw.
        overlayColor = colorInt;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A view attached again after a detach gets a new RenderScript context, script and allocations.
        if (renderScript == null) {
            renderScript = RenderScript.create(getContext());
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blurScript.setRadius(blurRadius);
            dirty = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the RenderScript context created in the constructor or on the last attach.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
