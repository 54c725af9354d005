package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helper class to provide a common interface to interact with orientation.
 */
public abstract class h {

  private static final int d = Integer.MIN_VALUE;

  protected final ExposeLinearLayoutManagerEx a;

  /**
   * Horizontal orientation
   */
  public static final int b = 0;

  /**
   * Vertical orientation
   */
  public static final int c = 1;

  private int e = d;

  private h(ExposeLinearLayoutManagerEx layoutManager) {
    this.a = layoutManager;
  }

  /**
   * Call this method after onLayout method is complete to reset the last value
   */
  public void a() {
    e = f();
  }

  /**
   * Returns the difference between current total space and old
   * total space.
   *
   * @return The difference between current total space and old
   * total space.
   */
  public int b() {
    return d == e ? 0 : f() - e;
  }

  /**
   * Returns the layout start after padding
   *
   * @return layout start after padding
   */
  public abstract int c();

  /**
   * Returns size of a view with margins
   *
   * @param view view
   * @return size
   */
  public abstract int c(View view);

  /**
   * Returns layout end after padding
   *
   * @return layout end after padding
   */
  public abstract int d();

  /**
   * Returns view's orthogonal direction size with margins
   *
   * @param view view
   * @return view's orthogonal direction size with margins
   */
  public abstract int d(View view);

  /**
   * Returns the container's size in the layout direction
   *
   * @return the container's size in the layout direction
   */
  public abstract int e();

  /**
   * Returns decorated view's end offset
   *
   * @param view decorated view
   * @return decorated view's end offset
   */
  public abstract int b(View view);

  /**
   * Returns decorated child's start offset
   *
   * @param view decorated view
   * @return decorated view's start offset
   */
  public abstract int a(View view);


  /**
   * Returns the total space without padding
   *
   * @return The total space without padding
   */
  public abstract int f();

  /**
   * Returns end padding
   *
   * @return end padding
   */
  public abstract int g();

  /**
   * Offset views to start
   *
   * @param offset offset
   */
  public abstract void a(int offset);

  /**
   * Offset view to start
   *
   * @param view   view
   * @param offset offset
   */
  public abstract void a(View view, int offset);

  /**
   * Creates a helper for the given orientation.
   *
   * @param layoutManager The layout manager to attach to.
   * @param orientation   The orientation which should be used by the helper.
   * @return A new helper
   */
  public static h a(ExposeLinearLayoutManagerEx layoutManager,
                    int orientation) {
    switch (orientation) {
      case b:
        return a(layoutManager);
      case c:
        return b(layoutManager);
    }
    throw new IllegalArgumentException("invalid orientation");
  }

  /**
   * Creates a horizontal helper for the given <code>layoutManager</code>.
   *
   * @param layoutManager The layout manager to attach to.
   * @return A new helper
   */
  public static h a(ExposeLinearLayoutManagerEx layoutManager) {
    return new h(layoutManager) {
      @Override
      public int d() {
        return a.getWidth() - a.getPaddingRight();
      }

      @Override
      public int g() {
        return a.getPaddingRight();
      }

      @Override
      public int b(View child) {
        RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return !a.isEnableMarginOverLap() ?
            a.getDecoratedRight(child) + params.rightMargin
            : a.getDecoratedRight(child);
      }

      @Override
      public int a(View child) {
        RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return !a.isEnableMarginOverLap() ?
            a.getDecoratedLeft(child) - params.leftMargin :
            a.getDecoratedLeft(child);
      }

      @Override
      public int c() {
        return a.getPaddingLeft();
      }

      @Override
      public int c(View child) {
        RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return !a.isEnableMarginOverLap() ?
            a.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin :
            a.getDecoratedMeasuredWidth(child);
      }

      @Override
      public int f() {
        return a.getWidth() - a.getPaddingLeft()
            - a.getPaddingRight();
      }

      @Override
      public void a(int amount) {
        a.offsetChildrenHorizontal(amount);
      }

      @Override
      public void a(View view, int offset) {
        view.offsetLeftAndRight(offset);
      }

      @Override
      public int e() {
        return a.getWidth();
      }

      @Override
      public int d(View child) {
        final RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return a.getDecoratedMeasuredHeight(child) + params.topMargin +
            params.bottomMargin;
      }
    };
  }

  /**
   * Creates a vertical helper for the given <code>layoutManager</code>.
   *
   * @param layoutManager The layout manager to attach to.
   * @return A new helper
   */
  public static h b(ExposeLinearLayoutManagerEx layoutManager) {
    return new h(layoutManager) {
      @Override
      public int d() {
        return a.getHeight() - a.getPaddingBottom();
      }

      @Override
      public int g() {
        return a.getPaddingBottom();
      }

      @Override
      public int b(View child) {
        RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return !a.isEnableMarginOverLap() ?
            a.getDecoratedBottom(child) + params.bottomMargin
            : a.getDecoratedBottom(child);
      }

      @Override
      public int a(View child) {
        RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return !a.isEnableMarginOverLap() ?
            a.getDecoratedTop(child) - params.topMargin :
            a.getDecoratedTop(child);
      }

      @Override
      public int c() {
        return a.getPaddingTop();
      }

      @Override
      public int c(View child) {
        RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return !a.isEnableMarginOverLap() ?
            a.getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin :
            a.getDecoratedMeasuredHeight(child);
      }

      @Override
      public int f() {
        return a.getHeight() - a.getPaddingTop()
            - a.getPaddingBottom();
      }

      @Override
      public void a(int amount) {
        a.offsetChildrenVertical(amount);
      }

      @Override
      public void a(View view, int offset) {
        view.offsetTopAndBottom(offset);
      }

      @Override
      public int e() {
        return a.getHeight();
      }

      @Override
      public int d(View child) {
        final RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) child.getLayoutParams();
        return a.getDecoratedMeasuredWidth(child) + params.leftMargin +
            params.rightMargin;
      }
    };
  }
}
