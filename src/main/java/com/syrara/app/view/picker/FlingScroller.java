/*
 * Computes scroll positions over time for two kinds of motion: a fixed-length scroll set up by
 * startScroll and a slowing fling set up by fling. Each of these records a start time, start and
 * final positions, and a mode. The caller then calls computeScrollOffset on each frame and reads
 * getCurrY until isFinished turns true. Fling distance and duration come from a logarithmic
 * deceleration model, and the position along the way follows a 101-entry distance curve built once
 * in the static block. With flywheel on, a fling in the same direction as a running one keeps the
 * running speed.
 */
package com.syrara.app.view.picker;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    /**
     * 0 while a startScroll runs and 1 during a fling; it picks the branch in computeScrollOffset.
     */
    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    private boolean finished;
    private Interpolator interpolator;
    private float flingFriction;

    /**
     * Screen density in dots per inch (density scale times 160), used to scale the platform
     * friction.
     */
    private final float dpi;

    /**
     * About 2.73; fling duration and distance are both powers of velocity derived from this ratio.
     */
    private static float decelerationRatio = (float) (Math.log(0.75) / Math.log(0.9));


    private static float inflexionVelocity = 800.0F;


    /**
     * When true, a fling that starts while another is running adds the old speed if the directions
     * agree.
     */
    private boolean flywheel;
    private float velocity;


    /**
     * Fraction of the total fling distance covered at time fraction nX/100, for nX from 0 to 100.
     */
    private static final float[] splineCurve = new float[101];


    // Precomputes the fling distance curve by bisection
    static {
        float x_min = 0.0F;
        float inflexion = 0.4F;
        float endTension = 1.0F - inflexion;

        // x_min is not reset for each t because t only grows and val increases with x, so the
        // previous root is a valid lower bound.
        for (int nX = 0; nX <= 100; nX++) {
            float t = nX / 100F;
            float x_max = 1.0F;

            while (true) {

                // arbitrary precision (1e-05)
                float x_guess = (x_max - x_min) / 2.0F + x_min;
                // val is a cubic Bezier in x_guess with control values 0, 0.4, 0.6 and 1 that
                // gives elapsed time; bisection finds the parameter whose time equals t.
                float coef = 3.0f * x_guess * (1.0f - x_guess);
                float val = coef * ((1.0f - x_guess) * inflexion + x_guess * endTension)
                        + x_guess * x_guess * x_guess;

                if (Math.abs(val - t) < 1e-05) {
                    // The stored distance is the Bezier with control values 0, 1, 1 and 1 at that
                    // parameter, so distance rises fast early and flattens near the end.
                    splineCurve[nX] = coef + x_guess * x_guess * x_guess;
                    break;
                }

                if (val > t) {
                    x_max = x_guess;
                } else {
                    x_min = x_guess;
                }
            }
        }

        // Forces the end of the curve to exactly 1 so a fling that runs its full time reaches its
        // final position.
        splineCurve[100] = 1.0f;
        splineScale = 8.0F;
        // splineNormalize is 1 during this call so viscousFluid(1) returns its raw value; dividing
        // by that value makes viscousFluid(1) exactly 1.
        splineNormalize = 1.0F;
        splineNormalize = 1.0F / (viscousFluid(1.0F));
    }

    private static float splineScale;

    private static float splineNormalize;

    /**
     * Eases a time fraction f into a distance fraction: f is stretched by splineScale, follows f1
     * - (1 - e^-f1) below 1 and rises toward 1 above it; the constant equals exp(-1), so both
     * branches meet at f1 = 1.
     */
    static float viscousFluid(float f)
    {
        float f1 = f * splineScale;
        float f2;
        f2 = ((f1 < 1.0F) ? f1 - (1.0F - (float)Math.exp(-f1)) : (1.0F - (float)Math.exp(1.0F - f1)) * (1.0F - 0.36787945F) + 0.36787945F) * splineNormalize;
        return f2;
    }


    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used.
     *
     * @param context The context
     * @param interpolator The scroller's interpolator
     * @param flywheel If flywheel behavior should be used
     */
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.finished = true;
        this.interpolator = interpolator;
        this.dpi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Deceleration scaled by screen density from the platform scroll friction; getCurrVelocity
        // subtracts it over the elapsed time.
        flingFriction = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float computeDeceleration(float friction) {
        return dpi * 386.0878f * friction;
    }


    /**
     * Positions move by dx and dy, shaped by the interpolator; with a duration of 0 the first
     * computeScrollOffset jumps straight to the end.
     */
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }


    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {

        // Runs only while a previous motion is still going; the old speed is projected onto the
        // old start-to-final direction.
        if (flywheel && !finished) {
            float oldVel = getCurrVelocity();

            float dx = finalX - this.startX;
            float dy = finalY - this.startY;
            float hyp = FloatMath.sqrt(dx * dx + dy * dy);
            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            // The old velocity is added only when the signs match on both axes, so a reversing
            // fling starts from its own speed alone.
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = 1;
        finished = false;

        velocity = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);

        // Example: velocity 2000 gives log(0.4*2000/800) = log(1) = 0, so duration is 1000 ms and
        // distance is 800 pixels; faster flings raise both.
        double velocityLog = Math.log(inflexion * velocity / inflexionVelocity);

        duration = (int) (1000.0 * Math.exp(velocityLog / (decelerationRatio - 1.0)));

        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // With zero velocity the direction becomes 1 instead of 0/0; duration and distance then
        // come out as 0, so the next computeScrollOffset finishes at once.
        float coeffX = velocity == 0? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0? 1.0f : velocityY / velocity;
        int distance = (int) (inflexionVelocity
                * Math.exp(velocityLog * (decelerationRatio / (decelerationRatio - 1.0))));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // Final positions are clamped to the given range; the fling still runs its full computed
        // duration, only over a shorter distance.
        finalX = Math.round(distance * coeffX) + startX;
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = Math.round(distance * coeffY) + startY;
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    private static float inflexion = 0.4f;

    public final void setFinished(boolean newFinished) {
        finished = newFinished;
    }

    public final boolean isFinished() {
        return finished;
    }



    public final int getCurrY() {
        return currY;
    }

    /**
     * Linear drop from the starting speed by the friction over the elapsed time; this can go below
     * zero after a long fling.
     */
    public float getCurrVelocity() {
        return velocity - flingFriction * timePassed() / 2000.0f;
    }


    public final int getStartY() {
        return startY;
    }


    public final int getFinalY() {
        return finalY;
    }


    /**
     * Moves currX and currY to the current time; returns false only when already finished, so the
     * frame that reaches the end still returns true.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        int systemClock = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (systemClock < duration) {
            switch (mode) {
                case 0: {
                    // Elapsed fraction, below 1 in this branch; a null interpolator falls back to
                    // viscousFluid.
                    float sc = systemClock * durationReciprocal;

                    float s = interpolator == null ? FlingScroller.viscousFluid(sc)
                            : interpolator.getInterpolation(sc);

                    currX = startX + Math.round(deltaX * s);
                    currY = startY + Math.round(deltaY * s);
                    break;
                }
                case 1: {
                    float timeCurve = systemClock / (float) duration;

                    // timeCurve is below 1 here, so index is at most 99 and index+1 stays within
                    // the 101 entries; for example, 25.3% of the time gives index 25 and a
                    // distance 30% of the way from entry 25 to entry 26.
                    int index = (int) (100.0f * timeCurve);
                    float tInf = index / 100.0f;
                    float tSup = (index + 1) / 100.0f;
                    float dInf = splineCurve[index];
                    float dSup = splineCurve[index + 1];
                    float distanceCoef = (timeCurve - tInf) / (tSup - tInf) * (dSup - dInf) + dInf;

                    currX = startX
                            + Math.round((finalX - startX) * distanceCoef);

                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY
                            + Math.round((finalY - startY) * distanceCoef);

                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // The fling can end early once both coordinates reach their final values
                    // before the duration elapses.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }
                }
            }
        } else {
            // Time is up: snap to the exact final values, which also covers rounding and a
            // duration of 0.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }



    /**
     * Milliseconds since the last startScroll or fling, on the animation clock.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
