/* Stand-in for the host's GIF view: a(movie) sets the animation, b() plays it. */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the movie scaled to fill the view, looping on uptime; only after b() does it redraw
 * continuously.
 */
public class GifView extends View {
    private Movie movie;
    private long start;
    private boolean playing;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public void b() {
        playing = true;
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) return;
        int duration = Math.max(movie.duration(), 1);
        movie.setTime((int) ((SystemClock.uptimeMillis() - start) % duration));
        canvas.scale(getWidth() / (float) Math.max(movie.width(), 1), getHeight() / (float) Math.max(movie.height(), 1));
        movie.draw(canvas, 0, 0);
        if (playing) invalidate();
    }
}
