package com.cyvotia.app734538.activity;

import android.os.Bundle;

import com.cyvotia.app734538.R;

/**
 * Empty activity that only shows the test layout.
 */
public class EmptyActivity extends BaseActivity {

  @Override
  protected void onCreate(final Bundle inState) {

    super.onCreate(inState);

    // This only shows the test layout and has no other behaviour.
    setContentView(R.layout.fortestsonly);
  }

}
