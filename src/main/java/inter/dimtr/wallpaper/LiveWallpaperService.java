/*
 * Runs a live wallpaper whose frames are painted by one Interdimensional renderer, which the
 * service creates in onCreate. Each engine loads settings when built and listens for changes in
 * the "inter.dimtr" preferences. While visible, an engine redraws on its handler every
 * SettingsHandlerIW.loopDelay milliseconds. Visibility, surface and destroy callbacks start the
 * loop, pass new sizes to the renderer, and stop it.
 */
package inter.dimtr.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import inter.dimtr.animation.Interdimensional;
import inter.dimtr.animation.SettingsHandlerIW;

public class LiveWallpaperService extends WallpaperService {

    public static boolean backPressedAnimation;
    /**
     * Shared by all engines; each new engine replaces it with its own handler.
     */
    private SettingsHandlerIW settingsHandler;
    private Interdimensional interdimensional;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new DemoWallpaperEngine();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        interdimensional = new Interdimensional(this);
    }

    private class DemoWallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        
        private final Handler mHandler = new Handler();

        /**
         * Kept in one field so removeCallbacks finds the same Runnable that postDelayed queued.
         */
        private final Runnable mUpdateDisplay = this::draw;
        private boolean mVisible = false;

        DemoWallpaperEngine() {
            super();
            /* Load the settings once */
            settingsHandler = new SettingsHandlerIW(this, LiveWallpaperService.this, false);
            settingsHandler.valuesOnCreate();
            /* The changes of the preferences now will be reported to onSharedPreferenceChanged */
            LiveWallpaperService.this.getSharedPreferences("inter.dimtr", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        }

        /* This function is called with the interval that is defined by the "loopDelay" */
        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null when the surface is not ready; the frame is then
                // skipped, but the loop is still rescheduled below.
                c = holder.lockCanvas();
                if (c != null) {
                    interdimensional.doDraw(c);
                }
            } finally {
                // Unlocking in finally releases the canvas even if doDraw throws, so the surface
                // can be locked again next frame.
                if (c != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clearing pending callbacks first keeps at most one frame queued, even when draw is
            // also called directly from onVisibilityChanged.
            mHandler.removeCallbacks(mUpdateDisplay);
            if (mVisible) {
                mHandler.postDelayed(mUpdateDisplay, (int) SettingsHandlerIW.loopDelay);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                // Drawing at once shows a frame without waiting one delay and restarts the loop.
                draw();
            } else {
                mHandler.removeCallbacks(mUpdateDisplay);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            interdimensional.onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mUpdateDisplay);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LiveWallpaperService.this.getSharedPreferences("inter.dimtr", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
            mVisible = false;
            // Static flag raised whenever any engine is destroyed; nothing here resets it.
            backPressedAnimation = true;
            mHandler.removeCallbacks(mUpdateDisplay);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            /* Pass the changed preferences to the settings handler */
            settingsHandler.valuesOnChange(sharedPreferences);
        }

    }

}
