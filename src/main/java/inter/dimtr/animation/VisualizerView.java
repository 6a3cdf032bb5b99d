/*
 * Shows the animation on a SurfaceView from a background thread started in the constructor. Each
 * pass locks the canvas, lets Interdimensional.doDraw paint it, posts it, and then sleeps
 * SettingsHandlerIW.loopDelayVis milliseconds while the view is visible. Surface size changes are
 * forwarded to Interdimensional, and loss of visibility or of the surface clears mVisible.
 */
package inter.dimtr.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class VisualizerView extends SurfaceView implements Runnable {

    private final Thread mUpdateDisplay;
    /**
     * Setting this false ends the draw loop after its current pass.
     */
    public boolean run = true;
    /* Handler update every loop */ private final Handler mHandler = new Handler();
    /**
     * Starts false, so the loop does not sleep until onVisibilityChanged reports VISIBLE.
     */
    private boolean mVisible = false;
    private final Interdimensional interdimensional;

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            mVisible = true;
        } else {
            mVisible = false;
        }

        if (!mVisible) {
            mHandler.removeCallbacks(mUpdateDisplay);
        }
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public VisualizerView(Context context, Interdimensional interdimensional) {
        super(context);

        this.interdimensional = interdimensional;

        /* Assign update thread */
        mUpdateDisplay = new Thread(this);

        // The thread starts before the surface exists; until then lockCanvas returns null and each
        // pass draws nothing.
        mUpdateDisplay.start();

        /* Attach visualizer to this view */
        SurfaceHolder holder = getHolder();

        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                VisualizerView.this.interdimensional.onSurfaceChanged(width, height);
            }
            @Override
            public void surfaceCreated(SurfaceHolder holder) { }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mVisible = false;
                mHandler.removeCallbacks(mUpdateDisplay);
            }
        });
    }

    @Override
    public void run() {
        while (run) {
            SurfaceHolder holder = this.getHolder();

            Canvas c = null;
            try {
                // lockCanvas returns null when the surface is not ready, so doDraw is skipped for
                // that pass.
                c = holder.lockCanvas();
                if (c != null)
                    interdimensional.doDraw(c);
            } finally {
                try {
                    if (c != null)
                        holder.unlockCanvasAndPost(c);
                } catch (IllegalArgumentException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            mHandler.removeCallbacks(mUpdateDisplay);
            if (mVisible) {
                try {
                    // The cast truncates the float delay to whole milliseconds.
                    Thread.sleep((int) SettingsHandlerIW.loopDelayVis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
