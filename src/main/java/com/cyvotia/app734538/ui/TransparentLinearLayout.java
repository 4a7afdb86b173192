package com.cyvotia.app734538.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app734538.R;

public class TransparentLinearLayout extends LinearLayout {
  private int alpha = 255;

  public TransparentLinearLayout( Context context ) {
    super( context );
  }

  public TransparentLinearLayout( Context context , AttributeSet attrs ) {
    super( context , attrs );
    TypedArray a = context.obtainStyledAttributes( attrs , R.styleable.TransparentLinearLayout ); 

    // When the attribute is absent, the layout stays fully opaque (255).
    alpha = a.getInteger( R.styleable.TransparentLinearLayout_alpha , 255 );

    a.recycle();
  }

  @Override
  public final float getAlpha() {
    return alpha / 255f;
  }

  public final void setAlpha( int alpha ) {
    this.alpha = alpha;
  }

  @Override
  protected void dispatchDraw( Canvas canvas ) {
    // Alpha is applied to the background, if any, on every draw, so setAlpha takes effect at the
    // next redraw. Children are drawn without it.
    if ( getBackground() != null ) getBackground().setAlpha( alpha );
    super.dispatchDraw( canvas );
  }	
}
