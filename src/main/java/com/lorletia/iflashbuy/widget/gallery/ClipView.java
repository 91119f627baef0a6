/*
 * LinearLayout that can limit where its children draw to a rectangle given through Clipable.
 * setClipBound stores the rectangle and calls postInvalidate, which also works off the UI thread.
 * dispatchDraw then clips the canvas before the children draw. A null bound turns clipping off.
 */
package com.lorletia.iflashbuy.widget.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClipView extends LinearLayout implements Clipable {

  public ClipView(Context context) {
    super(context);
  }

  private Rect clipBound = null;

  @Override protected void dispatchDraw(Canvas canvas) {
    if (clipBound != null) {
      // INTERSECT keeps any clip already on the canvas, so the drawn area can only shrink.
      canvas.clipRect(clipBound, Region.Op.INTERSECT);
    }
    super.dispatchDraw(canvas);
  }

  @Override public void setClipBound(Rect clipBound) {
    this.clipBound = clipBound;
    postInvalidate();
  }

  //**********************Constructor
  public ClipView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public ClipView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
