/*
 * Draws a bitmap stretched to fill its bounds and clipped to a rounded rectangle, then paints
 * square corners back wherever the matching flag bit is clear: bit 1 is top-left, 2 top-right, 4
 * bottom-left and 8 bottom-right. The bitmap reaches the canvas only through the shader on one
 * shared paint, so the round rect and the corner patches all sample the same scaled image.
 */
package gallalix;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/*
 * 一个可以根据需要绘制4个圆角的drawable
 */
public class CornerBitmapDrawable extends Drawable {

    protected final RectF bounds = new RectF();
	protected final float cornerRadius;
	protected final BitmapShader shader;
	protected final RectF bitmapRect;
	protected final Paint paint;
	
	private int cornerFlags;
	
	
	public CornerBitmapDrawable(Bitmap bitmap, int cornerRadius, int cornerFlags) {
		this.cornerRadius = cornerRadius;
		this.cornerFlags = cornerFlags;
		this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		this.bitmapRect = new RectF(0,  0, bitmap.getWidth(), bitmap.getHeight());
		this.paint = new Paint();
		
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
	    // The rectangle is anchored at 0,0, so drawing uses the canvas origin rather than the
	    // bounds' left and top.
	    this.bounds.set(0, 0, bounds.width(), bounds.height());
	    Matrix shaderMatrix = new Matrix();
	    // FILL scales each axis independently; for example, a 100x50 bitmap in 200x200 bounds
	    // scales x by 2 and y by 4.
	    shaderMatrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
	    shader.setLocalMatrix(shaderMatrix);
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
		// XOR with 15 flips the low four flags. For example, cornerFlags 3 gives sharpCorners = 12, so
		// the two bottom corners are painted square.
		int sharpCorners = cornerFlags ^ 15;
	  // draw sharp corners where the flags aren't set
		if ((sharpCorners & 1) != 0) {
			// Painting a radius-sized square with the shader paint fills in the area the round
			// rect cut away.
			canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
		}
		if ((sharpCorners & 2) != 0) {
			canvas.drawRect(bounds.right - cornerRadius, 0, bounds.right, cornerRadius, paint);
		}
		if ((sharpCorners & 4) != 0) {
			canvas.drawRect(0, bounds.bottom - cornerRadius, cornerRadius, bounds.bottom, paint);
		}
		if ((sharpCorners & 8) != 0) {
			canvas.drawRect(	bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom, paint);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

}
