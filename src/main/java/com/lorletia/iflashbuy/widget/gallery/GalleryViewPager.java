package com.lorletia.iflashbuy.widget.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lorletia.module.mashanghua.R;

import java.lang.reflect.Field;

public class GalleryViewPager extends ViewPager {

  private float locationFactor = 0.4f;

  private float scaleFactor = 0.15f;

  // whether using flowTransformer
  private boolean flowEnabled = true;

  private float flowFactor = 0.5f;
  private int flowDistance;

  private PageTransformer pageTransformer;

  //*************** Init Methods

  public GalleryViewPager(Context context) {
    super(context);
    initTransformer();
  }

  protected void initTransformer() {
    FlowTransformer transformer = new FlowTransformer(this);
    transformer.setFlowEnabled(flowEnabled);
    transformer.setFlowDistance(flowDistance);
    transformer.setFlowFactor(flowFactor);

    LinearScaleTransformer scaleTransformer = new LinearScaleTransformer(scaleFactor);
    LocationTransformer translationTransformer = new RelativeLocationTransformer(scaleTransformer, locationFactor);
    transformer.setLocationTransformer(translationTransformer);
    transformer.setScaleTransformer(scaleTransformer);

    setPageTransformer(true, transformer, View.LAYER_TYPE_HARDWARE);
  }

  /**
   * Pages left of the current one draw in order and pages to the right draw in reverse, so the
   * current page draws last, on top. With 5 pages, the current one third from the left, the order
   * is 0, 1, 4, 3, 2 (counted from the left).
   */
  @Override protected int getChildDrawingOrder(int childCount, int i) {
    try {
      // read ViewPager's private drawing order via reflection
      Field field = ViewPager.class.getDeclaredField("mDrawingOrder");
      field.setAccessible(true);
      int drawingOrder = (Integer) field.get(this);
      if (drawingOrder != 2) {
        // index of the current page among the attached pages in position order, not its adapter
        // position (e.g. 1 of 3 for item 2000 of an endless banner)
        Field positionField = ViewPager.LayoutParams.class.getDeclaredField("position");
        positionField.setAccessible(true);
        int currentIndex = 0;
        while (currentIndex < childCount - 1 && (Integer) positionField.get(getChildAt(super.getChildDrawingOrder(childCount, currentIndex)).getLayoutParams()) < getCurrentItem()) {
          currentIndex++;
        }
        int[] mDrawOrder = new int[childCount];
        for (int j = 0; j <= currentIndex; j++) {
          mDrawOrder[j] = j;
        }
        mDrawOrder[currentIndex] = 6;
        for (int j = 0; j < childCount - currentIndex; j++) {
          mDrawOrder[childCount - 1 - j] = j + currentIndex;
        }
        // ViewPager's own order maps the position-order index to the child's index
        return super.getChildDrawingOrder(childCount, mDrawOrder[i]);
      }
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    // If the reflection fails, ViewPager's own drawing order is used.
    return super.getChildDrawingOrder(childCount, i);
  }

  public GalleryViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Each index must match the attribute's position in R.styleable.GalleryViewPager.
    TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.GalleryViewPager);
    locationFactor = arr.getFloat(4, locationFactor);
    scaleFactor = arr.getFloat(3, scaleFactor);

    flowDistance = arr.getDimensionPixelSize(2, flowDistance);
    flowFactor = arr.getFloat(1, flowFactor);
    flowEnabled = arr.getBoolean(0, flowEnabled);
    arr.recycle();

    // Runs after the attributes are read, so the transformer gets the styled values and not the
    // field defaults.
    initTransformer();
  }

  public PageTransformer getTransformer() {
    return pageTransformer;
  }

  //*************************** Overwrite Methods

  @Override public final void setClipChildren(boolean clipChildren) {
    // Always false, whatever the argument, so scaled or shifted neighbour pages outside the child
    // bounds still draw.
    super.setClipChildren(false);
  }

  @Override public final void setClipToPadding(boolean clipToPadding) {
    // Always false, whatever the argument, so pages reaching into the padding still draw.
    super.setClipToPadding(false);
  }

  @Override public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
    // reverseDrawingOrder is ignored because getChildDrawingOrder supplies the order. The
    // transformer is kept for getTransformer.
    super.setPageTransformer(false, transformer, pageLayerType);
    this.pageTransformer = transformer;
  }
}
