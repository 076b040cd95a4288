package la.blend.android.ui.stacking;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * An util class to stack balls in a FrameLayout.
 *
 * Set OnClickListener on the container to move the balls from left to right then vice versa.
 *
 * The default position for the balls is the top west corner of the parent.
 */

public class StackingUtil
{
    private ArrayList<Ball> balls;
    private FrameLayout     container;

    /** 1 -> Move right, -1 -> move left */
    private int     direction = 1;
    private int     nextY = 0;

    /** Entrance */
    public void stack(ArrayList<Ball> balls, FrameLayout container)
    {
        this.balls     = balls;
        this.container = container;
        if(0 == container.getWidth())
        {
            // Not laid out yet: wait for a width before placing the balls.
            container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                     int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    if(right - left <= 0) return;
                    v.removeOnLayoutChangeListener(this);
                    stack();
                }
            });
        }else
            stack();

        this.container.setOnClickListener(new View.OnClickListener() {
            // Each click lays the balls out again, using the direction left by the previous pass.
            @Override public void onClick(View v) { stack(); }
        });
    }

    private void stack()
    {
        // The balls are re-added below, and a view can't be added while it still has a parent.
        container.removeAllViews();
        ArrayList<Ball> stackedBalls    = new ArrayList<>();

        for(int i=0; i<balls.size(); i++)
        {
            Ball ball   = balls.get(i);

            /** Position it horizontally */
            int x   = (int) (0 == i ? 0 : balls.get(i-1).getX());
            x   += 1 == direction
                    ? (0 == i ? 0 : balls.get(i-1).getDiameter())
                    : -ball.getDiameter();

            if(1 == direction)
            {
                /** 1. Within the width of the parent? */
                if(x + ball.getDiameter() > container.getWidth())
                {
                    /** No, move the ball backwards */
                    direction*= -1;
                    // The ball is clamped to the right edge, e.g. width 300 and diameter 40 give x
                    // 260.
                    x   = container.getWidth()
                            - ball.getDiameter();

                    nextY+= 200;
                }
            }else{
                if(x < 0)
                {
                    direction*=-1;
                    nextY+=200;
                    x   = 0;
                }
            }
            ball.setX(x);

            /** Make it fall */
            nextY = 0;
            ball.setY(nextY);

            /** Check collision with all stacked balls */
            nextY   = checkCollisions(ball, stackedBalls);
            ball.setY(nextY);

            // Only balls already placed are checked, so earlier balls never move.
            stackedBalls.add(ball);
            container.addView(ball);
        }
    }

    private int checkCollisions(Ball ball, ArrayList<Ball> otherBalls)
    {
        boolean collides = true;

        int yPos = 0;
        while(collides)
        {
            collides = collides(ball, otherBalls, yPos);
            if(collides)
            {
                yPos+= 1;
                ball.setY(yPos);
            }else
                break;
        }

        return yPos;
    }

    /** return true if the ball overlaps any of the other balls */
    private boolean collides(Ball activeBall, ArrayList<Ball> otherBalls, int yOffset)
    {
        for(Ball ball : otherBalls)
        {
            if(activeBall == ball) continue;

            double dx = Math.abs((activeBall.getX()+activeBall.getRadius())
                    - (ball.getX()+ball.getRadius()));
            double dy = Math.abs((activeBall.getY()+activeBall.getRadius())
                    - (ball.getY()+ball.getRadius()));

            double distance = Math.sqrt((activeBall.getCenter().x - ball.getCenter().x) * (activeBall.getCenter().x - ball.getCenter().x)
                    + (activeBall.getCenter().y - ball.getCenter().y) * (activeBall.getCenter().y - ball.getCenter().y));

            // Centres exactly one radius-sum apart count as touching, not as a collision.
            if(distance < activeBall.getRadius()+ball.getRadius()) return true;
        }

        return false;
    }
}
