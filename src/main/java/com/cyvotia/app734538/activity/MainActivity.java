/*
 * Runs the main screen: it starts the core and ORM systems, applies the theme, wires the album
 * grid, feed list, error view and section drawer, and opens either the last history entry or the
 * configured home section. A sliding drawer holds a refresh image; a screen rectangle around that
 * image is kept up to date after layout, open and close, so that a tap inside it reloads the
 * current section instead of moving the drawer. Ads are added below the content only when an
 * update succeeds. Every lifecycle step passes on to SystemManager and the ORM system, with
 * exceptions reported rather than thrown.
 */
package com.cyvotia.app734538.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.ads.IAdUpdateCallback;
import com.cyvotia.app734538.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.config.Section;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.error.ErrorPageButtonClickListener;
import com.cyvotia.app734538.feed.FeedManager;
import com.cyvotia.app734538.feed.callback.FeedLoadCallBack;
import com.cyvotia.app734538.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app734538.message.Messages;
import com.cyvotia.app734538.section.SectionOnClickListener;
import com.cyvotia.app734538.section.Sections;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.ui.CustomImageView;
import com.cyvotia.app734538.util.ConnectionUtils;
import com.cyvotia.app734538.util.DialogUtils;
import com.cyvotia.app734538.util.DisplayUtils;
import com.cyvotia.app734538.util.StringUtils;

public class MainActivity extends BaseActivity {

  private TextView statusBar;
  private View     adView;
  /**
   * Margin added under the content when an ad is shown; onCreate replaces the raw 50 with
   * DisplayUtils.getDIP(50).
   */
  private int      adMargin = 50;
  private SectionOnClickListener sectionClickListener;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      setContentView(R.layout.main);
      SystemManager.getInstance().onCreate(this);
      SystemManager.getInstance().getORMSystem().onCreate(this);

      adMargin = DisplayUtils.getDIP(50);

      final AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
      config.getTheme().apply(this, config.getAppName());

      final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
      final View slideLabel = findViewById(R.id.slider_text);
      final CustomImageView slideImg = (CustomImageView) findViewById(R.id.slider_refresh);

      final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);

      // Screen area of the refresh image, used to detect touches on it
      final Rect imageRect = new Rect();

      // The rectangle is computed from the laid-out image; before the first layout it is empty, so
      // no touch matches it.
      slideImg.setOnLayoutListener(new CustomImageView.OnLayoutListener() {

        @Override
        public void onLayout(Rect bounds) {
          getRefreshRect(slideImg, imageRect);
        }
      });

      slider.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (LogSystem.getLogger().isDebugEnabled()) {
              LogSystem.getLogger().debug(
                  "Slider touch at [" + (int) event.getRawX() + "," + (int) event.getRawY() + "]");
            }

            // Raw coordinates are screen-based, matching the global rectangle from getRefreshRect.
            // Returning true consumes the press, so the drawer does not start to open or close.
            if (imageRect.contains((int) event.getRawX(), (int) event.getRawY())) {
              if (LogSystem.getLogger().isDebugEnabled()) {
                LogSystem.getLogger().debug("Refresh touched");
              }

              doRefresh();

              return true;
            }
          }

          // Any other touch is left to the SlidingDrawer's own handling.
          return false;
        }

      });

      // Opening or closing the drawer moves the refresh image on screen, so the rectangle is
      // recomputed after each.
      slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

        @Override
        public void onDrawerOpened() {
          getRefreshRect(slideImg, imageRect);
        }
      });

      slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

        @Override
        public void onDrawerClosed() {
          getRefreshRect(slideImg, imageRect);
        }
      });

      statusBar = (TextView) slideLabel;

      if (SystemManager.getInstance().getAdSystem().isEnabled()) {

        LogSystem.getLogger().info("Creating ad view...");

        // The ad view is created now but only added to the marker after a successful update.
        adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);

        IAdUpdateCallback callback = new IAdUpdateCallback() {
          @Override
          public void onAdUpdateSucceeded() {
            marker.addView(adView);
            marker.setVisibility(View.VISIBLE);

            ViewGroup contentFlipper = (ViewGroup) findViewById(R.id.main_content_flipper);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFlipper
                .getLayoutParams();
            // The content flipper's bottom margin grows by adMargin so the ad in the marker does
            // not cover it.
            params.bottomMargin += adMargin;
            contentFlipper.setLayoutParams(params);
          }

          @Override
          public void onAdUpdateFailed(final int errorCode, final String errorMessage) {
            // A failed update hides the marker, leaving the content margin as it is.
            marker.setVisibility(View.GONE);
            LogSystem.getLogger().warn(
                "Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + errorMessage + "]");
          }
        };

        SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
      } else {
        if (LogSystem.getLogger().isDebugEnabled()) {
          LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
        }
      }

      GridView gridView = (GridView) findViewById(R.id.albumview);

      final AlbumThumbnailOnClickListener albumClickListener = new AlbumThumbnailOnClickListener(this);
      gridView.setOnItemClickListener(albumClickListener);

      final ListView feedView = (ListView) findViewById(R.id.feedview);
      final FeedEntryOnClickListener feedClickListener = new FeedEntryOnClickListener(this);
      feedView.setOnItemClickListener(feedClickListener);
      findViewById(R.id.errorview).setOnClickListener(new ErrorPageButtonClickListener(this));

      // Sections
      sectionClickListener = new SectionOnClickListener(this, adView);
      Sections.initSections(this, sectionClickListener);

      // The slider shows a progress indicator in place of the refresh image while the first
      // section loads.
      showSliderProgress();

      // The last history entry, if any, is reopened; otherwise the home section is opened with the
      // view id the view system maps to its section type.
      if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
        SystemManager.getInstance().getHistorySystem()
            .go(this, SystemManager.getInstance().getHistorySystem().getLast());
      } else {
        Section section = SystemManager.getInstance().getConfigSystem().getAppConfig()
            .getHomeSection();
        int viewId = SystemManager.getInstance().getViewSystem()
            .getViewForType(section.getSectionType());
        SystemManager.getInstance().getHistorySystem()
            .go(this, section.getUrl(), section.getSectionName(), viewId);
      }

    } catch (Exception ex) {
      ErrorHandler.handleException(ex);
    }
  }

  @Override
  protected void handleThreadMessage(final Message msg) {
    // STATUS_MSG carries a status text for the slider label
    if (msg.what == Messages.STATUS_MSG) {
      String status = msg.getData().getString("text");
      // Empty or missing text leaves the previous status in place.
      if (!StringUtils.isEmpty(status)) {
        this.statusBar.setText(status);
      }
    } else {
      // Every other message code, such as load results, is handled by the message system for this
      // activity.
      SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // PhoneGapTabActivity returns the position of the section tapped in its drawer after
    // RESULT_FIRST_USER, and RESULT_CANCELED on Back, which leaves this screen as it is.
    if (resultCode >= RESULT_FIRST_USER) {
      // The index is passed as both position and id, with no parent or view. For example, with
      // RESULT_FIRST_USER equal to 1, a result of 3 selects section 2.
      sectionClickListener.onItemClick(null, null, resultCode - RESULT_FIRST_USER, resultCode - RESULT_FIRST_USER);
    }
  }

  @Override
  protected void onDestroy() {

    try {
      // Shutdown runs in the reverse order of onCreate: the ORM system stops before the core
      // systems.
      SystemManager.getInstance().getORMSystem().onDestroy(this);
      SystemManager.getInstance().onDestroy(this);

      if (adView != null) {
        ViewGroup parent = (ViewGroup) adView.getParent();

        if (parent != null) {
          parent.removeView(adView);

          // WebView-based ads are destroyed only once detached from their parent.
          if (adView instanceof WebView) {
            ((WebView) adView).destroy();
          }
        }

        // Clearing the field makes later refreshes skip the ad update.
        adView = null;
      }

    } catch (Exception ex) {
      ErrorHandler.handleException(ex);
    }

    // Because exceptions are caught above, the platform's onDestroy is always reached.
    super.onDestroy();
  }

  @Override
  protected void onPause() {

    try {
      SystemManager.getInstance().onPause(this);
      SystemManager.getInstance().getORMSystem().onPause(this);
    } catch (Exception ex) {
      ErrorHandler.handleException(ex);
    }

    super.onPause();
  }

  @Override
  protected void onResume() {

    try {
      SystemManager.getInstance().onResume(this);
      SystemManager.getInstance().getORMSystem().onResume(this);
    } catch (Exception ex) {
      ErrorHandler.handleException(ex);
    }

    super.onResume();
  }

  @Override
  protected void onStart() {

    try {
      SystemManager.getInstance().onStart(this);
      SystemManager.getInstance().getORMSystem().onStart(this);
    } catch (Exception ex) {
      ErrorHandler.handleException(ex);
    }

    super.onStart();
  }

  @Override
  protected void onStop() {

    try {
      SystemManager.getInstance().onStop(this);
      SystemManager.getInstance().getORMSystem().onStop(this);
    } catch (Exception ex) {
      ErrorHandler.handleException(ex);
    }

    super.onStop();
  }

  @Override
  public void onBackPressed() {

    // Closing an open drawer does not consume Back; history navigation still runs afterwards.
    SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
    if (slider != null) {
      if (slider.isOpened()) {
        slider.animateClose();
      }
    }

    // goToPrevious reports whether it moved back; if not, the default Back behaviour runs, which
    // usually finishes the activity.
    boolean handled = SystemManager.getInstance().getHistorySystem().goToPrevious(this);

    if (!handled) {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);

    final MenuInflater mi = getMenuInflater();
    mi.inflate(R.menu.context_menu, menu);

    return true;
  }

  @Override
  public void overridePendingTransition(int enterAnim, int exitAnim) {
    // Whatever animations are requested, this screen always switches with none.
    super.overridePendingTransition(0, 0);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result = true;

    switch (item.getItemId()) {
      case R.id.mnu_sections:
        final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
        if (slider != null) {
          slider.animateOpen();
        }
        break;

      case R.id.mnu_refresh:
        doRefresh();
        break;

      default:
        result = false;
    }

    return result;
  }

  /**
   * Reloads the current section: it shows progress, picks the URL and name from the last history
   * entry or else the home section, and starts an async feed update whose callback targets the
   * grid or the list.
   */
  private final void doRefresh() {
    // Without a network only an error dialog appears, and the refresh image stays as it was.
    if (ConnectionUtils.isNetworkAvailable(this)) {
      this.showSliderProgress();

      String url;
      String name;

      if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
        url = SystemManager.getInstance().getHistorySystem().getLast().url;
        name = SystemManager.getInstance().getHistorySystem().getLast().section;
      } else {
        Section section = SystemManager.getInstance().getConfigSystem().getAppConfig()
            .getHomeSection();
        url = section.getUrl();
        name = section.getSectionName();
      }

      FeedLoadCallBack callback;

      // The section is looked up by URL. Album sections refresh the grid with ALBUM_LOADED, others
      // refresh the list with FEED_LOADED, and both pass RELOAD_ERROR.
      if (SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url)
          .getSectionType().equals("album")) {
        callback = new FeedLoadCallBack(this, url, name, R.id.albumview, R.id.slider,
            Messages.ALBUM_LOADED, Messages.RELOAD_ERROR, false);
      } else {
        callback = new FeedLoadCallBack(this, url, name, R.id.feedview, R.id.slider,
            Messages.FEED_LOADED, Messages.RELOAD_ERROR, false);
      }

      // The update runs asynchronously; results arrive as messages handled through
      // handleThreadMessage.
      FeedManager.getInstance().updateFeedAsync(this, url, callback);

      if (null != this.adView) {
        // A null callback means a refreshed ad only replaces content; the margin and marker are
        // not touched.
        SystemManager.getInstance().getAdSystem().triggerAdUpdate(this.adView, null);
      }
    } else {
      DialogUtils.errorDialog(MainActivity.this, "No Internet Connection");
    }
  }

  /**
   * Hides the refresh image and shows the progress view in its place; nothing in this method
   * restores them.
   */
  private final void showSliderProgress() {
    final View slideImg = findViewById(R.id.slider_refresh);

    final View loadingImg = findViewById(R.id.slider_progress);
    loadingImg.setVisibility(View.VISIBLE);
    slideImg.setVisibility(View.GONE);
  }

  private final void getRefreshRect(CustomImageView slideImg, final Rect imageRect) {
    slideImg.getGlobalVisibleRect(imageRect);
    // Negative insets grow the rectangle by 4 pixels on each side. For example, (10,10)-(110,110)
    // becomes (6,6)-(114,114), giving a slightly larger touch target.
    imageRect.inset(-4, -4);
  }
}
