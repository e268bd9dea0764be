import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Rendering in a view coordinate frame.
 *
 * Rendering in a view coordinate frame.
 * The origin is in the lower left, x to the right, y to the up.
 *
 */
class Renderer {
    private static final int ROCKET_DIAMETER = 3;

    private Graphics graphics;

    private int width;
    private int height;

    //@in invariant graphics != null;


    //@ requires graphics != null;
    //@ assignable \nothing;
    Renderer(Graphics graphics, int width, int height) {
        assert (graphics != null);
        this.graphics = graphics;
        this.width = width;
        this.height = height;
    }


    public void drawAsteroid(float positionX, float positionY, float angleInRadian, float radius) {
        assert null != graphics;

        graphics.setColor(Color.GRAY);
        // World y points up, screen y down: the top of the box is height - (y + r). Example:
        // height 400, y 100, r 20 gives a top of 280 and a box from 280 to 320, centred on 300 =
        // 400 - 100.
        graphics.fillOval((int)(positionX - radius),  // x, left upper bounding box
                          (int) (drawAreaHeight() - (positionY + radius)), // y, lower left bounding box
                          2*(int)radius,  // width
                          2*(int)radius); // height
    }


    public void drawSpaceship(final float positionX, final float positionY,
                              final float viewAngleInRadian,  final float radius) {
        assert null != graphics;

        // Triangle inscribed in a circle of the given radius: nose at (0, r), rear corners at
        // (+-r*sqrt(5)/3, -2r/3), since 5/9 + 4/9 = 1. For r = 10 the rear corners are about
        // (+-7.45, -6.67).
        final float noseX = 0;
        final float noseY = radius;
        final float orth3x = radius * (float) cos( asin(2.0 / 3.0) );
        final float orth3y = -radius * (2f / 3f);
        final float orth1x = -orth3x;
        final float orth1y = orth3y;


        // 2D rotation matrix R:  [ cos(a), -sin(a),
        //                          sin(a),  cos(a) ]

        final float cosA = (float)cos(viewAngleInRadian);
        final float sinA = (float)sin(viewAngleInRadian);

        // viewMatrixR = T * R, 2x2 matrix multiplication inlined:
        float noseViewX   = noseX*cosA - noseY*sinA;
        float noseViewY   = noseX*sinA + noseY*cosA;
        float orth3viewX  = orth3x*cosA - orth3y*sinA;
        float orth3viewY  = orth3x*sinA + orth3y*cosA;
        float orth1viewX  = orth1x*cosA - orth1y*sinA;
        float orth1viewY  = orth1x*sinA + orth1y*cosA;

        // translation with T of world object coordinates
        noseViewX += positionX; noseViewY += positionY;
        orth3viewX += positionX; orth3viewY += positionY;
        orth1viewX += positionX; orth1viewY += positionY;

        // int casts truncate toward zero, so vertices left of or below the origin shift by up to
        // one pixel.
        int[] xCoordinates   = {(int)noseViewX, (int)orth1viewX, (int)orth3viewX};
        int[] yCoordinates   = {(int)(drawAreaHeight() - (noseViewY)),
                                (int)(drawAreaHeight() - (orth1viewY)),
                                (int)(drawAreaHeight() - (orth3viewY))};

        graphics.setColor(Color.YELLOW);
        graphics.fillPolygon(xCoordinates, yCoordinates, 3);
    }


    /*@
      @ requires graphics != null;
      @ assignable \nothing;
      @*/
    public  void drawShield(final float positionX, final float positionY, final float radius) {
        assert null != graphics;

        graphics.setColor(Color.BLUE);
        // Same y flip and box as drawAsteroid, drawn as an outline only.
        graphics.drawOval( (int)(positionX - radius),                  // x, left upper bounding box
                        (int) (drawAreaHeight() - positionY - radius), // y, lower left bounding box
                        2*(int)radius,                              // width
                        2*(int)radius);                             // height
    }


    /*@
      @ requires graphics != null;
      @ assignable \nothing;
      @*/
    public void drawRocket(float positionX, float positionY, float angleInRadian) {
        assert null != graphics;

        graphics.setColor(Color.RED);
        // ROCKET_DIAMETER/2 is integer division and gives 1, so the 3-pixel oval covers the
        // rocket's position; a 1-pixel oval would fill no pixel at all.
        graphics.fillOval((int)positionX-ROCKET_DIAMETER/2,
                          (int)(drawAreaHeight()-positionY)-ROCKET_DIAMETER/2,
                          ROCKET_DIAMETER,
                          ROCKET_DIAMETER);
    }


    /*@
      @ requires graphics != null;
      @ assignable \nothing;
      @*/
    public void drawText(String text, float longitude, float latitude) {
        assert null != graphics;

        graphics.setColor(Color.white);
        // The text baseline sits at the flipped y, so latitude measures upward from the bottom
        // edge.
        graphics.drawString(text, (int)longitude, (int)(drawAreaHeight() - latitude));
    }

    /*@
      @ requires graphics != null;
      @ assignable \nothing;
      @*/
    public float drawAreaWidth() {
        return width;
    }

    public float drawAreaHeight() {
        return height;
    }
}
