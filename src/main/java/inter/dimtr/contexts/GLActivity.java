/*
 * Runs a full-screen music visualizer with a control overlay whose buttons play, pause and skip
 * songs through the shared MainMenuActivity.musicHandlerRadio and MyService.instance. onCreate
 * registers for preference changes and schedules play-icon refreshes. onStart builds the
 * visualizer view, inflates the overlay and wires its buttons. onPause and onResume then pause or
 * resume the player, unless the flags pressedPause, backChosen or startingNewActivities say the
 * user chose otherwise. The overlay is hidden by a posted runnable five seconds after it is shown,
 * and each path that shows it re-posts that timer.
 */
package inter.dimtr.contexts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.biswagames.libiap.billing.InappHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import inter.dimtr.R;
import inter.dimtr.animation.Interdimensional;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.animation.VisualizerView;
import inter.dimtr.audio.ExoPlayerHandler;
import inter.dimtr.audio.MusicHandlerRadio;
import inter.dimtr.musicvisualization.VisualizerHandler;

import java.util.Objects;

public class GLActivity extends AppCompatActivity implements View.OnKeyListener,
		IBaseActivity, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener{


	/**
	 * Read once in setListeners to decide whether to force the play icon, then always cleared
	 * there.
	 */
	static boolean newFile = false;
	/**
	 * Static and reassigned on every setListeners call. The delayed runnables from resetPlayButton
	 * check it for null because it is only set during onStart.
	 */
	public static ImageButton imgBtnPlay;

	/**
	 * True after the user pauses in playOrPause and false after they play. While true, onPause and
	 * onResume leave the player alone.
	 */
	public static boolean pressedPause = false;
	/**
	 * When true at the end of setListeners, the play icon is forced and the flag is cleared.
	 */
	public static boolean setPlay = false;

	/**
	 * Used only to post and cancel mUpdateLayoutVisibility, so removeCallbacks on it never affects
	 * the play-icon refreshes on handler.
	 */
	private final Handler mHandler = new Handler();

	private View secondLayerView;
	private VisualizerHandler visualizerHandler;
	private InappHandler inappHandlerG;

    /**
     * Set by the back button and onBackPressed so that the following onPause does not pause the
     * player.
     */
    private boolean backChosen = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    private VisualizerView visualizerView;
    private SettingsHandlerIW settingsHandler;
    /**
     * Separate handler for resetPlayButton, created in onCreate.
     */
    private Handler handler;

    /**
     * Set just before opening the radio or settings screen so that onPause keeps the music going.
     * onPause resets it every time.
     */
    private boolean startingNewActivities = false;

	// Create runnable for posting
	private final Runnable mUpdateLayoutVisibility = new Runnable() {
		@Override
		public void run() {
			// secondLayerView is assigned in chooseGL during onStart; the runnable is only posted
			// after that, from onResume, touches and button presses.
			secondLayerView.setVisibility(View.GONE);
		}
	};

	/**
	 * Initiates settings handler.
	 *
	 * Prepares the play button and other initiations.
	 *
	 * Tries to start a file playing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        // Published as the shared base activity; onStart casts it back to Activity for
        // VisualizerHandler.
        MainMenuActivity.g_BaseActivity = this;
		SettingsHandlerIW.currentActivity = 1;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Unregistered in onDestroy. Each change is passed to settingsHandler.valuesOnChange.
        getSharedPreferences("inter.dimtr", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);

        // Must exist before resetPlayButton posts to it on the next lines.
        handler = new Handler();

        // Two refreshes, at 300 ms and at 1000 ms, correct the icon after onStart has found the
        // button and the player state has had time to change. Either one does nothing while the
        // button or the music handler is still null.
        resetPlayButton(300);
        resetPlayButton(1000);

        // The billing handler is created only for unpaid users and is cleaned up in onDestroy.
        if(!MainMenuActivity.paid)
            inappHandlerG = new InappHandler(this);

        settingsHandler = new SettingsHandlerIW(this, this, true);

        settingsHandler.valuesOnCreate();

		MainMenuActivity.startOtherActivities=false;

		// File playback starts here only when music is allowed, visualization has not already
		// started and the music handler exists.
		if(SettingsHandlerIW.musicAllowed && !MainMenuActivity.visualStarted &&
				MainMenuActivity.musicHandlerRadio != null) {

			MainMenuActivity.musicHandlerRadio.initializeFilePlaying();
		}

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

	}

    /**
     * After millis, shows the pause icon when a file is playing and state is 5, and the play icon
     * otherwise.
     */
    private void resetPlayButton(final long millis) {
        final Runnable r = () -> {

			if(imgBtnPlay != null && MainMenuActivity.musicHandlerRadio != null) {

                if (MainMenuActivity.musicHandlerRadio.filePlaying &&
						MusicHandlerRadio.state == 5)
                    imgBtnPlay.setImageResource(R.drawable.btn_pause);

                else
                    imgBtnPlay.setImageResource(R.drawable.btn_play);

            }

        };
        handler.postDelayed(r, millis);
    }

    /**
     * Toggles playback. With a file playing and state 5, it pauses through MyService and sets
     * state 6; an IllegalStateException sets state 8 instead and leaves the icon unchanged.
     * Otherwise it restarts through prepareFilePlaying(0, ...) and shows the pause icon. Callers
     * check first that songsList is non-empty.
     */
    private void playOrPause() {
        if(MainMenuActivity.musicHandlerRadio.filePlaying &&
				MusicHandlerRadio.state == 5) {

            try {
                MyService.instance.PauseExoplayer();
                MusicHandlerRadio.state = 6;
                imgBtnPlay.setImageResource(R.drawable.btn_play);
                pressedPause = true;
            } catch (IllegalStateException e) {
                MusicHandlerRadio.state = 8;
            }

        }
        else {

			// The second argument is true only when a file is playing and the radio is not
			// starting.
			if(MainMenuActivity.musicHandlerRadio.filePlaying &&
					!MainMenuActivity.musicHandlerRadio.startRadio) {
                MainMenuActivity.musicHandlerRadio.prepareFilePlaying(0,true);
            } else {
            	MainMenuActivity.musicHandlerRadio.prepareFilePlaying(0,false);
            }

			pressedPause = false;
            imgBtnPlay.setImageResource(R.drawable.btn_pause);
        }
    }

	/**
	 * Called on every onStart after chooseGL has replaced the content view, so the views are
	 * looked up again and the listeners are attached to the new buttons.
	 */
	private void setListeners() {

		// One Bundle is shared by the plus and minus listeners. Each overwrites CONTENT_TYPE
		// before logging.
		Bundle bundle = new Bundle();

		// Get views from the layout.
		imgBtnPlay = findViewById(R.id.imgBtnPlay);
		ImageButton imgBtnNext = findViewById(R.id.imgBtnNext);
		ImageButton imgBtnPrevious = findViewById(R.id.imgBtnPrev);
		ImageButton imageButtonMinus = findViewById(R.id.imageButtonMinus);
		ImageButton imageButtonPlus = findViewById(R.id.imageButtonPlus);
		ImageButton imgBtnPlaylist = findViewById(R.id.imgBtnPlist);
		ImageButton imgBtnSettings = findViewById(R.id.imgBtnSettings);
		imgBtnSettings.setImageResource(R.drawable.settings_icon);
		ImageButton imgBtnBack = findViewById(R.id.imgBtnBack);
		ImageButton imgBtnRadio = findViewById(R.id.imageButtonRadio);

		// The play icon is forced unless state is 5 or newFile is set.
		if (MusicHandlerRadio.state != 5 && newFile == false) {
			imgBtnPlay.setImageResource(R.drawable.btn_play);
		}

		newFile = false;

		// Set listeners for buttons.


		if (imgBtnRadio != null) {
			imgBtnRadio.setOnClickListener(v -> {
				// Both flags keep onPause and onResume from pausing or resuming while the radio
				// screen opens.
				startingNewActivities = true;
				MyService.activityChanging = true;
				startActivity(new Intent(getApplicationContext(), RadioActivity.class));
			});
		}


		if (imgBtnPlay != null) {
			// Needs a non-null, non-empty songsList, or a toast is shown. In every case the
			// overlay is shown again and its hide timer restarts.
			imgBtnPlay.setOnClickListener(v -> {
				if (MainMenuActivity.musicHandlerRadio != null) {

					if (MainMenuActivity.musicHandlerRadio.songsList != null) {
						if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0) {

							playOrPause();
						}

						else {
							Toast.makeText(getApplicationContext(),
									"No music files in sdcard",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				setLayout();
			});
		}

		if (imgBtnNext != null) {
			imgBtnNext.setOnClickListener(v -> {
				if (MainMenuActivity.musicHandlerRadio != null) {
					if (MainMenuActivity.musicHandlerRadio.songsList != null) {
						if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0) {
							// Wraps from the last song to the first: with 3 songs and index 2 it
							// plays index 0. prepareFilePlaying receives the new index before
							// currentSongIndex is updated.
							if (MainMenuActivity.musicHandlerRadio.currentSongIndex
									< MainMenuActivity.musicHandlerRadio.songsList.size() - 1) {

								MainMenuActivity.musicHandlerRadio.prepareFilePlaying(
										MainMenuActivity.musicHandlerRadio.currentSongIndex + 1,false);

								MainMenuActivity.musicHandlerRadio.currentSongIndex =
										MainMenuActivity.musicHandlerRadio.currentSongIndex + 1;

							} else {
								MainMenuActivity.musicHandlerRadio.prepareFilePlaying(0,false);
								MainMenuActivity.musicHandlerRadio.currentSongIndex = 0;
							}
							imgBtnPlay.setImageResource(R.drawable.btn_pause);
						} else {
							Toast.makeText(getApplicationContext(),
									"No music files in sdcard", Toast.LENGTH_SHORT).show();
						}
					}
				}
				setLayout();
			});
		}

		if (imgBtnPrevious != null) {
			imgBtnPrevious.setOnClickListener(v -> {
				if (MainMenuActivity.musicHandlerRadio != null) {
					if (MainMenuActivity.musicHandlerRadio.songsList != null) {
						if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0) {
							// Wraps from the first song to the last: with 3 songs and index 0 it
							// plays index 2.
							if (MainMenuActivity.musicHandlerRadio.currentSongIndex > 0) {
								MainMenuActivity.musicHandlerRadio.prepareFilePlaying(
										MainMenuActivity.musicHandlerRadio.currentSongIndex - 1,
										false);

								MainMenuActivity.musicHandlerRadio.currentSongIndex = MainMenuActivity.musicHandlerRadio.currentSongIndex - 1;
							} else {
								// play last song
								MainMenuActivity.musicHandlerRadio.prepareFilePlaying(
										MainMenuActivity.musicHandlerRadio.songsList.size() - 1,
										false);
								MainMenuActivity.musicHandlerRadio.currentSongIndex =
										MainMenuActivity.musicHandlerRadio.songsList.size() - 1;
							}
							imgBtnPlay.setImageResource(R.drawable.btn_pause);
						} else {
							Toast.makeText(getApplicationContext(),
									"No music files in sdcard", Toast.LENGTH_SHORT).show();
						}
					}
				}
				setLayout();
			});
		}

		if (imgBtnPlaylist != null) {
			imgBtnPlaylist.setOnClickListener(view -> {

				// Cancels the hide timer so the overlay stays up while the playlist is open.
				// onResume posts the timer again on return.
				mHandler.removeCallbacks(mUpdateLayoutVisibility);

				if (MainMenuActivity.musicHandlerRadio != null) {
					if (MainMenuActivity.musicHandlerRadio.songsList != null) {
						if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0) {
							Intent intent = new Intent(getApplicationContext(),
									PlayListActivity.class);

							try {

								MyService.activityChanging = true;
								// The chosen song comes back through onActivityResult.
								startActivityForResult(intent, 999);

							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(getApplicationContext(),
									"No music files in sdcard", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		// Sets backChosen before onBackPressed so the following onPause keeps its hands off the
		// player.
		imgBtnBack.setOnClickListener(view -> {
            backChosen = true;
            onBackPressed();
        });

		imageButtonPlus.setOnClickListener(view -> {
            setLayout();

            // Each press multiplies the delay by 0.7 while it is above 0.4. For example, 1.0
            // becomes 0.7, then 0.49, then 0.343, and then it stops shrinking.
            if(SettingsHandlerIW.loopDelay > 0.4f) {
                SettingsHandlerIW.loopDelay = 0.7f*SettingsHandlerIW.loopDelay;
            }

            if(SettingsHandlerIW.loopDelayVis > 0.4f) {
                SettingsHandlerIW.loopDelayVis = 0.7f*SettingsHandlerIW.loopDelayVis;
            }

            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Speed up");

            if(mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }

        });

		imageButtonMinus.setOnClickListener(view -> {
            setLayout();

            // A delay of 0 jumps to 5. Below 200, each press multiplies by 1.35: 5 becomes 6.75,
            // and 190 becomes 256.5, after which it stops growing.
            if(SettingsHandlerIW.loopDelay == 0.0f)
                SettingsHandlerIW.loopDelay = 5;
            else if(SettingsHandlerIW.loopDelay < 200)
                SettingsHandlerIW.loopDelay = (1.35f)*SettingsHandlerIW.loopDelay;


            if(SettingsHandlerIW.loopDelayVis == 0.0f)
                SettingsHandlerIW.loopDelayVis = 5;
            else if(SettingsHandlerIW.loopDelayVis < 200)
                SettingsHandlerIW.loopDelayVis = (1.35f)*SettingsHandlerIW.loopDelayVis;


            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Speed down");

            if(mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }

        });

		imgBtnSettings.setOnClickListener(view -> goToSettings());

		// Runs after the button lookups so that it acts on the current play button.
		if(setPlay) {
			imgBtnPlay.setImageResource(R.drawable.btn_play);
			setPlay = false;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();


        // Created only when music is allowed, and released in onStop, so each start gets a fresh
        // handler.
        if(SettingsHandlerIW.musicAllowed)
		    this.visualizerHandler = new VisualizerHandler((Activity) MainMenuActivity.g_BaseActivity);

		// Rebuilds the visualizer, the overlay and all listeners.
		work();

		// Points the service at the song title and artist views from the layout just inflated.
		if(MyService.instance != null) {
			MyService.instance.SetTextViews(findViewById(R.id.song_title),
					findViewById(R.id.song_artist));
		}

	}

	private void work() {

        chooseGL();

        setListeners();

	}

    /**
     * The visualizer becomes the content view, and the button layout is added on top of it,
     * starting hidden. Touches on the visualizer toggle that layout through onTouch.
     */
    private void chooseGL() {

        Interdimensional interdimensional = new Interdimensional(this);
            visualizerView = new VisualizerView(this, interdimensional);
            setContentView(visualizerView);
            visualizerView.setOnTouchListener(this);

            // Add layout that contains the buttons
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.FILL_PARENT,
                        WindowManager.LayoutParams.FILL_PARENT);

                secondLayerView = LayoutInflater.from(this).inflate(
                        R.layout.gl_layout_free, null, false);

                addContentView(secondLayerView, layoutParams);

                secondLayerView.setVisibility(View.GONE);

    }

	/**
	 * Flags the change of activity so that onPause does not pause the music.
	 */
	private void goToSettings() {
        startingNewActivities = true;
		Intent intent = new Intent(GLActivity.this, LiveWallpaperSettings.class);
		MyService.activityChanging = true;
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();

        // Null when music is not allowed, because onStart then skips creating it.
        if(visualizerHandler != null) {
            visualizerHandler.release();
        }

	}

	@Override
	protected void onPause() {
		super.onPause();
		Thread.yield();
        if(MainMenuActivity.musicHandlerRadio != null) {
            // Auto-pauses only when the user has not paused, is not leaving by back, is not
            // opening one of this screen's activities, state is 5 and a player exists. An
            // IllegalStateException sets state 8.
            if (!pressedPause && !backChosen &&
                    !startingNewActivities && MusicHandlerRadio.state == 5
                    && ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {

                try {
                    MyService.instance.PauseExoplayer();
                    MusicHandlerRadio.state = 6;
                    if (imgBtnPlay != null)
                        imgBtnPlay.setImageResource(R.drawable.btn_play);
                } catch (IllegalStateException e) {
                    MusicHandlerRadio.state = 8;
                }
            }
        }
        // Cleared on every pause, so the flag covers just one activity switch.
        startingNewActivities = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(MainMenuActivity.musicHandlerRadio != null) {

			if(!pressedPause) {

			    // Resumes only when the user did not pause, state is 6 and a player exists; state
			    // becomes 5, or 8 on IllegalStateException. The pause icon is set only when a file
			    // is playing and no activity change is flagged.
			    if(MusicHandlerRadio.state == 6) {

                    if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {

                        try {
                        	if(MainMenuActivity.musicHandlerRadio.filePlaying &&
									!MyService.activityChanging) {

                                imgBtnPlay.setImageResource(R.drawable.btn_pause);

                            }

                            MyService.instance.ResumeExoplayer();
                            MusicHandlerRadio.state = 5;
                        } catch (IllegalStateException e) {
                            MusicHandlerRadio.state = 8;
                        }
                    }
                }

                else {
                    // On every path except the resume path, MyService.activityChanging is reset to
                    // false.
                    MyService.activityChanging = false;
                }

            }

            else {
                MyService.activityChanging = false;
            }

		}

		else {
            MyService.activityChanging = false;
        }

		Thread.yield();

		// Restarts the five-second hide timer each time the screen returns.
		mHandler.removeCallbacks(mUpdateLayoutVisibility);

		mHandler.postDelayed(mUpdateLayoutVisibility, 5000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getSharedPreferences("inter.dimtr", MODE_PRIVATE)
				.unregisterOnSharedPreferenceChangeListener(this);

		if(inappHandlerG != null)
		    inappHandlerG.cleanUp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Fires when the result code is 999. requireNonNull throws if the result has no extras.
		// The index is stored before prepareFilePlaying reads it back.
		if(resultCode == 999) {

			MainMenuActivity.musicHandlerRadio.currentSongIndex =
					Objects.requireNonNull(data.getExtras()).getInt("songIndex");

			imgBtnPlay.setImageResource(R.drawable.btn_pause);

			MainMenuActivity.musicHandlerRadio.prepareFilePlaying(
                    MainMenuActivity.musicHandlerRadio.currentSongIndex, false);

		}
	}

    /**
     * Shows the overlay and restarts the hide timer, so each press keeps it up for another five
     * seconds from that press.
     */
    private void setLayout() {
        if(secondLayerView != null)
            secondLayerView.setVisibility(View.VISIBLE);

        mHandler.removeCallbacks(mUpdateLayoutVisibility);

        mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns false, so key events are not consumed here.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN acts. Showing the overlay starts the hide timer; hiding it leaves the
        // timer cancelled by the removeCallbacks call.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                mHandler.removeCallbacks(mUpdateLayoutVisibility);
                if (!MainMenuActivity.paid) {
                    if (secondLayerView.getVisibility() == View.GONE) {
                        secondLayerView.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
                    } else {
                        secondLayerView.setVisibility(View.GONE);
                    }
                } else {
                    if (secondLayerView.getVisibility() == View.GONE) {
                        secondLayerView.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
                    } else {
                        secondLayerView.setVisibility(View.GONE);
                    }
                }
                break;

        }

		// Every touch event is reported as handled.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
       // Relies on settingsHandler having been created in onCreate.
       settingsHandler.valuesOnChange(sharedPreferences);
	}

	@Override
	public void onBackPressed() {

		// Stops the visualizer loop and flags the activity change before the player is released.
		backChosen = true;
        visualizerView.run = false;

        MyService.activityChanging = true;

        // The player is released only when one exists. The playback flags are then cleared so that
        // the next screen starts without file or radio playback marked as active.
        if(MainMenuActivity.musicHandlerRadio != null &&
                ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {

			MainMenuActivity.musicHandlerRadio.releasePlayer();
        }

        if(MainMenuActivity.musicHandlerRadio != null) {

			MainMenuActivity.musicHandlerRadio.filePlaying = false;
            SettingsHandlerIW.radioOn = false;
            MainMenuActivity.musicHandlerRadio.startRadio = false;
        }

        super.onBackPressed();

	}

    @Override
    public Context getContext() {
        return this;
    }
}
