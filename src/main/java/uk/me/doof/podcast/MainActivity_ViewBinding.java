/*
 * Connects MainActivity's annotated fields and handler methods to the views in its layout, in the
 * way ButterKnife bindings work. Each view is looked up by id, cast to the field's type and stored
 * on the activity. Click or checked listeners are set so that they call the matching activity
 * methods. The views that carry listeners are also kept here, so that unbind can detach them. The
 * two-argument constructor does all the work; the one-argument form uses the activity's window
 * decor view as the root. unbind clears the activity's fields and every listener, and may be
 * called only once.
 */
package uk.me.doof.podcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Views with listeners, kept only so that unbind can remove those listeners.
   */
  private View playPauseView;
  private View lyricsCheckView;
  private View studiedCheckView;
  private View rewindView;
  private View seekForwardsView;
  private View seekBackwardsView;
  private View markView;
  private View backView;
  private View changeView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // This searches the whole window, so it must run after setContentView has installed the
    // layout, as MainActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'mPlayPause' and method 'onPlayPauseClicked'");
    target.mPlayPause = Utils.castView(view, R.id.play_pause, "field 'mPlayPause'", Button.class);
    playPauseView = view;
    // The debouncing listener ignores rapid repeat clicks, so the action goes in doClick rather
    // than onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClicked();
      }
    });
    // Views without handlers are found and cast in one step, and they are not kept for unbind.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressText'", TextView.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'mDurationText'", TextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mLyricsText = Utils.findRequiredViewAsType(source, R.id.lyrics_text, "field 'mLyricsText'", TextView.class);
    target.mLyricsScroll = Utils.findRequiredViewAsType(source, R.id.lyrics_scroll, "field 'mLyricsScroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.lyrics_check, "field 'mLyricsCheck' and method 'onLyricsCheckChanged'");
    target.mLyricsCheck = Utils.castView(view, R.id.lyrics_check, "field 'mLyricsCheck'", CheckBox.class);
    lyricsCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLyricsCheckChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.studied_check, "field 'mStudiedCheck' and method 'onStudiedCheckChanged'");
    target.mStudiedCheck = Utils.castView(view, R.id.studied_check, "field 'mStudiedCheck'", CheckBox.class);
    studiedCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the button itself so the handler can read the new state; the boolean argument is
        // not forwarded.
        target.onStudiedCheckChanged(p0);
      }
    });
    // Rewind and the buttons after it have only handlers, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.rewind, "method 'onRewindClicked'");
    rewindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewindClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_forwards, "method 'onSeekForwardsClicked'");
    seekForwardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeekForwardsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_backwards, "method 'onSeekBackwardsClicked'");
    seekBackwardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeekBackwardsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark, "method 'onMarkClicked'");
    markView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_button, "method 'onChangeClicked'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the state check above trips on any later call.
    this.target = null;

    // Nulls the activity's view fields so that it no longer holds the views.
    target.mPlayPause = null;
    target.mSeekBar = null;
    target.mProgressText = null;
    target.mDurationText = null;
    target.mTitleText = null;
    target.mLyricsText = null;
    target.mLyricsScroll = null;
    target.mLyricsCheck = null;
    target.mStudiedCheck = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    ((CompoundButton) lyricsCheckView).setOnCheckedChangeListener(null);
    lyricsCheckView = null;
    ((CompoundButton) studiedCheckView).setOnCheckedChangeListener(null);
    studiedCheckView = null;
    rewindView.setOnClickListener(null);
    rewindView = null;
    seekForwardsView.setOnClickListener(null);
    seekForwardsView = null;
    seekBackwardsView.setOnClickListener(null);
    seekBackwardsView = null;
    markView.setOnClickListener(null);
    markView = null;
    backView.setOnClickListener(null);
    backView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
